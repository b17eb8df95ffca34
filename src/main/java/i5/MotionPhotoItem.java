/*
 * An immutable record of one container item, with all four fields set once in the constructor and
 * length and padding held as longs.
 */
package i5;

/** One item of a motion photo's container directory: its media type, role, byte length and padding. */
public final class MotionPhotoItem {
    public final String mime;
    public final String semantic;
    public final long length;
    public final long padding;

    public MotionPhotoItem(String mime, String semantic, long length, long padding) {
        this.mime = mime;
        this.semantic = semantic;
        this.length = length;
        this.padding = padding;
    }
}
