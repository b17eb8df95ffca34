package app.callerid;

public class AccountLoadErrorListener implements k2.p_2.a_2 {
    public final CallerIdManager controller;
    public final String number;

    @Override
    public void a(k2.t_2 error) {
        try {
            // On any request failure the number still goes through saveContactInfo; a failure
            // there is only logged.
            CallerIdManager.saveContactInfo(this.controller, this.number);
        } catch (f8.d_2 exception) {
            exception.printStackTrace();
        }
    }

    public AccountLoadErrorListener(final CallerIdManager controller, String data) {
        super();
        this.controller = controller;
        number = data;
    }
}
