package app.callerid;

/**
 * Success listener that ignores every response; the controller argument is not kept.
 */
public class EmptyStringListener implements k2.p_2.b_2 {

    public EmptyStringListener(final CallerIdManager controller) {
    }

    @Override
    public void a(Object response) {

    }
}
