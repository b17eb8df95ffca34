/*
 * A mutable int box, so code can share one count and change it.
 */
package shared;

/** A count that starts at a given value. */
public final class Counter {
    public int count;

    public Counter(int count) {
        this.count = count;
    }
}
