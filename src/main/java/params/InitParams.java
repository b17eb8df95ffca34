package params;

/** Parameters handed to a component when it is created. */
public final class InitParams {
}
