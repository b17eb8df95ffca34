package app.callerid;

public class FailureHandler implements k2.p_2.a_2 {

    public final CallerIdManager owner;

    public FailureHandler(CallerIdManager owner) {
        this.owner = owner;
    }

    /**
     * Any request error is reported to the owner's suggestDao as a failure (true), so that field
     * must already be set.
     */
    @Override
    public void a(k2.t_2 error) {
        owner.suggestDao.onUpdateResult(true);
    }
}
