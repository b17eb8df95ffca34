package app.callerid;

public class SpamStatusErrorListener implements k2.p_2.a_2 {
    public final CallerIdManager controller;
    public final String number;

    @Override
    public void a(k2.t_2 error) {
        // A failed request reports false for this number, the same as an error reply.
        this.controller.userDao.onSpamStatus(false, this.number);
    }

    public SpamStatusErrorListener(final CallerIdManager controller, String data) {

        super();
        this.controller = controller;
        number = data;
    }
}
