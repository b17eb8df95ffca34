package app.callerid;

/**
 * Error listener that ignores every failure; the controller argument is not kept.
 */
public class EmptyErrorListener implements k2.p_2.a_2 {

    public EmptyErrorListener(final CallerIdManager controller) {
    }

    @Override
    public void a(k2.t_2 error) {

    }
}
