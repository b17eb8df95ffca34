/*
 * An immutable holder for one int setting, read through value.
 */
package i5;

/** A media setting chosen by number. */
public final class MediaConfig {
    public final int value;

    public MediaConfig(int value) {
        this.value = value;
    }
}
