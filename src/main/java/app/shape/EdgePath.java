/*
 * Links a recorded treatment to its shadow operations and to the matrix that maps the treatment's
 * own frame into the shape. The list and the matrix are stored as given, not copied.
 */
package app.shape;

import android.graphics.Matrix;

import java.util.List;

/**
 * The shadow of one corner or edge: its operations in the treatment's frame and the transform
 * that places them in the shape.
 */
public class EdgePath {

    public final EdgeTreatment treatment;
    public final List<EdgeTreatment.ShadowOperation> shadowOperations;
    public final Matrix transform;

    public EdgePath(EdgeTreatment treatment, List<EdgeTreatment.ShadowOperation> shadowOperations,
                    Matrix transform) {
        this.treatment = treatment;
        this.shadowOperations = shadowOperations;
        this.transform = transform;
    }
}
