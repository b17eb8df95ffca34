package app.callerid;

public class FailureFlagListener implements k2.p_2.a_2 {
    public final CallerIdManager controller;

    @Override
    public void a(k2.t_2 error) {
        // Any request failure is reported to trackDao as an error.
        this.controller.trackDao.onTrackResult(true);
    }

    public FailureFlagListener(final CallerIdManager controller) {
        super();
        this.controller = controller;
    }
}
