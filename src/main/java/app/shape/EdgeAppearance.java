/*
 * Default edge: it records a straight edge from the start to (length, 0) and ignores center and
 * interpolation. Subclasses record other edge shapes into the same frame.
 */
package app.shape;

/**
 * How an edge between two corners is drawn. This one is a straight edge; other shapes of edge
 * override getEdgePath.
 */
public class EdgeAppearance {

    /**
     * Records the edge into edgeTreatment, which has been reset at the edge's start. The edge
     * runs along +x for length; center is the distance from the edge's end to the middle of the
     * side, and interpolation scales any feature of the edge (0 none, 1 full).
     */
    public void getEdgePath(float length, float center, float interpolation,
                            EdgeTreatment edgeTreatment) {
        // lineTo also records the shadow's turn from the previous direction and a straight stretch
        // of shadow.
        edgeTreatment.lineTo(length, 0);
    }
}
