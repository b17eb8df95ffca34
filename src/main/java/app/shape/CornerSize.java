/*
 * Returns a corner's size for the given bounds; ShapeAppearance sets every corner to zero by
 * default.
 */
package app.shape;

import android.graphics.RectF;

/**
 * The size of a corner, which may depend on the bounds of the shape.
 */
public interface CornerSize {

    float getCornerSize(RectF bounds);
}
