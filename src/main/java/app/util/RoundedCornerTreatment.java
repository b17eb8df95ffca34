/*
 * Scales the radius by interpolation and starts on the incoming y axis. Size 8 at 0.5 gives radius
 * 4 and the oval (0, 0, 8, 8), so a 90-degree corner runs from (0, 4) to (4, 0).
 */
package app.util;

import app.shape.EdgeTreatment;

/**
 * A corner rounded by a circular arc of radius size.
 */
public class RoundedCornerTreatment extends CornerTreatment {

    @Override
    public void getCornerPath(EdgeTreatment edgeTreatment, float angle, float interpolation,
                              float size) {
        float radius = size * interpolation;
        edgeTreatment.reset(0, radius, 180, 180 + angle);
        edgeTreatment.addArc(0, 0, 2 * radius, 2 * radius, 180, angle);
    }
}
