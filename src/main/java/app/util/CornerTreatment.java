/*
 * Plain corner. It only resets the recording at the vertex, with the shadow facing 180 and meant
 * to end at 180 plus angle. It records no segment and no shadow operation, and interpolation and
 * size do not change what it records.
 */
package app.util;

import app.shape.EdgeTreatment;

/**
 * How a corner is drawn. This one is a plain square corner: a point at the vertex, whatever its
 * size.
 */
public class CornerTreatment {

    /**
     * Records the corner into edgeTreatment in the corner's frame: the vertex at the origin, the
     * outline arriving along the y axis towards it and leaving along the x axis, turning through
     * angle degrees.
     * interpolation scales the size (0 square, 1 full).
     */
    public void getCornerPath(EdgeTreatment edgeTreatment, float angle, float interpolation,
                              float size) {
        edgeTreatment.reset(0, 0, 180, 180 + angle);
    }
}
