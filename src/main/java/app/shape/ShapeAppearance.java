/*
 * A mutable set of settings for the four corners and edges, each given a treatment, a size and an
 * edge, named in clockwise order from the top left. The defaults make a plain rectangle. The
 * fields are public and are replaced directly: setting topLeftCorner to a RoundedCornerTreatment
 * and topLeftCornerSize to bounds -> 8 rounds that one corner.
 */
package app.shape;

import app.util.CornerTreatment;

/**
 * The corners and edges of a rectangular shape. By default every corner is plain and every edge
 * straight.
 */
public class ShapeAppearance {

    public CornerTreatment topLeftCorner = new CornerTreatment();
    public CornerTreatment topRightCorner = new CornerTreatment();
    public CornerTreatment bottomRightCorner = new CornerTreatment();
    public CornerTreatment bottomLeftCorner = new CornerTreatment();

    public CornerSize topLeftCornerSize = bounds -> 0;
    public CornerSize topRightCornerSize = bounds -> 0;
    public CornerSize bottomRightCornerSize = bounds -> 0;
    public CornerSize bottomLeftCornerSize = bounds -> 0;

    public EdgeAppearance topEdge = new EdgeAppearance();
    public EdgeAppearance rightEdge = new EdgeAppearance();
    public EdgeAppearance bottomEdge = new EdgeAppearance();
    public EdgeAppearance leftEdge = new EdgeAppearance();
}
