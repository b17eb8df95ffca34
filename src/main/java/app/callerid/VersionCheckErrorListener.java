package app.callerid;

public class VersionCheckErrorListener implements k2.p_2.a_2 {
    public final CallerIdManager controller;

    @Override
    public void a(k2.t_2 error) {
        // A failed request never forces an update; the flag is cleared instead.
        this.controller.accountDao.setUpdateRequired(false);
    }

    public VersionCheckErrorListener(final CallerIdManager controller) {

        super();
        this.controller = controller;
    }
}
