package app.callerid;

/**
 * Error listener that does nothing; the controller argument is not kept.
 */
public class NoopErrorListener implements k2.p_2.a_2 {

    public NoopErrorListener(final CallerIdManager controller) {
    }

    @Override
    public void a(k2.t_2 error) {

    }
}
