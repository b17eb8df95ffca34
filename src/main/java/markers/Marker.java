/*
 * An identity token: equals is not overridden, and toString wraps the name, so Marker("DONE")
 * prints <DONE>.
 */
package markers;

/**
 * A named unique token; code compares markers by reference, never by name.
 */
public final class Marker {
    public final String name;

    public Marker(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "<" + this.name + ">";
    }
}
