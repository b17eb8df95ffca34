/*
 * Builds a shape path around a rectangle by walking its four corners in the order top-right,
 * bottom-right, bottom-left, top-left (indices 0 to 3), each followed by the edge that leads to
 * the next corner. Each corner's geometry is built in a local frame and placed with
 * edgeTransforms: a translation to the corner point plus a rotation of (index + 1) * 90 degrees.
 * cornerTransforms then place each edge at the end of its corner. buildPath must compute all four
 * transforms before it appends any segment, because each edge reads the next corner's start point.
 * The arrays, paths and scratch buffers are reused fields, so calls on one instance must not
 * overlap.
 */
package app.shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import app.util.CornerTreatment;

import java.util.ArrayList;

/**
 * Builds a shape path from the corner and edge treatments of a {@link ShapeAppearance} for the
 * four corners of a rectangle.
 */
public class CornerPathBuilder {

    /**
     * Listener for information about the {@link CornerPathBuilder}'s generated paths.
     */
    public interface PathListener {
    }

    /**
     * Holder for a shared {@link CornerPathBuilder} instance.
     */
    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first used, relying on the JVM's class initialization.
         */
        public static final CornerPathBuilder INSTANCE = new CornerPathBuilder();
    }

    /**
     * Per-corner geometry that setCornerTransform fills in the corner's local frame.
     */
    public final EdgeTreatment[] edgeTreatments = new EdgeTreatment[4];
    /**
     * Moves each corner's local geometry onto its rectangle corner.
     */
    public final Matrix[] edgeTransforms = new Matrix[4];
    /**
     * Moves each edge's local geometry to the end point of the corner before it.
     */
    public final Matrix[] cornerTransforms = new Matrix[4];
    public final PointF vertex = new PointF();
    public final Path edgePath = new Path();
    public final Path cornerPath = new Path();
    /**
     * A single scratch treatment that is filled again for every edge.
     */
    public final EdgeTreatment edgeTreatment = new EdgeTreatment();

    // These are reusable float[] for calculating corner and edge points.
    public final float[] vertices = new float[2];
    public final float[] vertices2 = new float[2];

    // These are temp paths for calculating paths used by edges
    public final Path tempPath = new Path();
    public final Path intersectPath = new Path();
    /**
     * When false, every edge is drawn straight into the shape path and the overlap check is
     * skipped.
     */
    public boolean interpolateEnabled = true;

    public CornerPathBuilder() {
        for (int i = 0; i < 4; i++) {
            edgeTreatments[i] = new EdgeTreatment();
            edgeTransforms[i] = new Matrix();
            cornerTransforms[i] = new Matrix();
        }
    }

    public void buildPath(ShapeAppearance shapeAppearance, float interpolation, RectF bounds,
                          PathListener pathListener, Path path) {
        // Clears the caller's path and the scratch paths left over from the previous build before
        // anything is added.
        path.rewind();
        edgePath.rewind();
        cornerPath.rewind();

        cornerPath.addRect(bounds, Path.Direction.CW);

        BuildParams params = new BuildParams(shapeAppearance, interpolation, bounds, pathListener,
                path);
        // All transforms come first: each edge reads the next corner's transform, and edge 3 reads
        // corner 0's.
        for (int index = 0; index < 4; index++) {
            setCornerTransform(params, index);
            setEdgeTransform(index);
        }
        for (int index = 0; index < 4; index++) {
            appendCornerPath(params, index);
            appendEdgePath(params, index);
        }
        // Edges that overlapped a corner were gathered in edgePath and are merged into the shape
        // by union here; when there were none, path stays as built.
        path.close();
        edgePath.close();

        if (!edgePath.isEmpty()) {
            // Add edge path to shape path.
            path.op(edgePath, Path.Op.UNION);
        }
    }

    public final void appendCornerPath(BuildParams params, int index) {
        vertices[0] = edgeTreatments[index].startX;
        vertices[1] = edgeTreatments[index].startY;
        // The corner's local start point is mapped into view coordinates. Corner 0 opens the
        // contour, and each later corner joins it with a straight line from the previous edge's
        // end.
        edgeTransforms[index].mapPoints(vertices);

        if (index == 0) {
            params.path.moveTo(vertices[0], vertices[1]);
        } else {
            params.path.lineTo(vertices[0], vertices[1]);
        }
        edgeTreatments[index].applyToPath(edgeTransforms[index], params.path);
        if (params.listener != null) {
            EdgeTreatment treatment = edgeTreatments[index];
            Matrix transform = edgeTransforms[index];
            // The listener must be a PathProviderListener. The corner's flag at position index is
            // cleared, and copies of its shadow operations and transform are stored in
            // cornerShadowOperations[index].
            PathProviderListener listener = (PathProviderListener) params.listener;
            listener.outer.incompatibleShadowOps.set(index, false);
            treatment.addConnectingShadow(treatment.endShadowAngle);
            listener.outer.cornerShadowOperations[index] = new EdgePath(treatment,
                    new ArrayList<>(treatment.shadowOperations), new Matrix(transform));
        }
    }

    public final void appendEdgePath(BuildParams params, int index) {
        // Edge index joins corner index to the next corner, wrapping from 3 back to 0.
        int nextIndex = (index + 1) % 4;
        vertices[0] = edgeTreatments[index].endX;
        vertices[1] = edgeTreatments[index].endY;
        edgeTransforms[index].mapPoints(vertices);

        vertices2[0] = edgeTreatments[nextIndex].startX;
        vertices2[1] = edgeTreatments[nextIndex].startY;
        edgeTransforms[nextIndex].mapPoints(vertices2);

        // The length is the straight gap between the two corner end points, shortened by 0.001 and
        // never negative: a 10 px gap gives 9.999, and touching corners give 0.
        float edgeLength =
                Math.max(
                        (float)
                                Math.hypot(vertices[0] - vertices2[0], vertices[1] - vertices2[1])
                                        - 0.001f,
                        0);
        float edgeCenterOffset = getEdgeDistanceFromCenter(params.bounds, index);
        edgeTreatment.reset(0f, 0f, 270f, 0f);

        ShapeAppearance shapeAppearance = params.shapeAppearance;
        // Edge appearances follow the corner order: 0 is the right edge, 1 the bottom, 2 the left
        // and 3 the top.
        EdgeAppearance edgeAppearance =
                index == 1
                        ? shapeAppearance.bottomEdge :
                        index == 2
                                ? shapeAppearance.leftEdge :
                                index == 3
                                        ? shapeAppearance.topEdge :
                                        shapeAppearance.rightEdge;
        edgeAppearance.getEdgePath(edgeLength, edgeCenterOffset, params.interpolation, edgeTreatment);

        tempPath.reset();
        edgeTreatment.applyToPath(cornerTransforms[index], tempPath);

        // An edge that crosses either neighbouring corner's path goes into edgePath for the union
        // at the end; otherwise it is appended straight to the shape path. The second check runs
        // only when the first finds no overlap, and each check replaces tempPath with the
        // intersection it tests.
        if (interpolateEnabled && (edgeIntersects(tempPath, index) ||
                edgeIntersects(tempPath, nextIndex))) {
            tempPath.op(tempPath, cornerPath, Path.Op.DIFFERENCE);
            vertices[0] = edgeTreatment.startX;
            vertices[1] = edgeTreatment.startY;
            cornerTransforms[index].mapPoints(vertices);
            edgePath.moveTo(vertices[0], vertices[1]);
            edgeTreatment.applyToPath(cornerTransforms[index], edgePath);
        } else {
            edgeTreatment.applyToPath(cornerTransforms[index], params.path);
        }
        if (params.listener != null) {
            EdgeTreatment treatment = edgeTreatment;
            Matrix transform = cornerTransforms[index];
            PathProviderListener listener = (PathProviderListener) params.listener;
            // Edge flags sit after the four corner flags, at position index + 4, and copies of the
            // edge's shadow operations and transform go into edgeShadowOperations[index].
            listener.outer.incompatibleShadowOps.set(index + 4, false);
            treatment.addConnectingShadow(treatment.endShadowAngle);
            listener.outer.edgeShadowOperations[index] = new EdgePath(treatment,
                    new ArrayList<>(treatment.shadowOperations), new Matrix(transform));
        }
    }

    public final void setCornerTransform(BuildParams params, int index) {
        // Index 0, and any value other than 1 to 3, falls through to the top-right corner.
        CornerSize cornerSize = index == 1 ? params.shapeAppearance.bottomRightCornerSize :
                index == 2 ? params.shapeAppearance.bottomLeftCornerSize :
                        index == 3 ? params.shapeAppearance.topLeftCornerSize
                                : params.shapeAppearance.topRightCornerSize;

        CornerTreatment cornerTreatment = index == 1
                ? params.shapeAppearance.bottomRightCorner : index == 2
                ? params.shapeAppearance.bottomLeftCorner : index == 3 ?
                params.shapeAppearance.topLeftCorner : params.shapeAppearance.topRightCorner;

        // Builds the corner's path into its edge treatment.
        cornerTreatment.getCornerPath(
                edgeTreatments[index],
                90,
                params.interpolation,
                cornerSize.getCornerSize(params.bounds));

        // The rotation grows by 90 degrees per corner, from 90 for top-right to 360 for top-left.
        float angle = (index + 1) * 90;
        edgeTransforms[index].reset();

        // The corner point itself: right and top for 0, right and bottom for 1, left and bottom
        // for 2, left and top for 3.
        vertex.set(index == 1 ? params.bounds.right : index == 2 ? params.bounds.left :
                index==3?params.bounds.left : params.bounds.right, index == 1 || index==2?params.bounds.bottom:index==3?params.bounds.top:params.bounds.top);
        edgeTransforms[index].setTranslate(vertex.x, vertex.y);

        // preRotate applies the rotation before the translation, so local points turn about the
        // origin and are then moved onto the corner point.
        edgeTransforms[index].preRotate(angle);
    }

    public final void setEdgeTransform(int index) {
        // Edge index starts where corner index ends: that end point, mapped to view coordinates,
        // becomes the origin of cornerTransforms[index], which is turned by the same angle as the
        // corner.
        vertices[0] = edgeTreatments[index].endX;
        vertices[1] = edgeTreatments[index].endY;
        edgeTransforms[index].mapPoints(vertices);

        cornerTransforms[index].reset();
        cornerTransforms[index].setTranslate(vertices[0], vertices[1]);
        cornerTransforms[index].preRotate((index + 1) * 90);
    }

    public final float getEdgeDistanceFromCenter(RectF bounds, int index) {
        vertices[0] = edgeTreatments[index].endX;
        vertices[1] = edgeTreatments[index].endY;
        edgeTransforms[index].mapPoints(vertices);

        // Bottom and top edges (1 and 3) measure along x, the others along y. Example: bounds 0 to
        // 100 wide and a corner ending at x = 80 give |50 - 80| = 30.
        return Math.abs((index == 1 || index == 3 ?
                bounds.centerX() :
                bounds.centerY()) - (index == 1 || index == 3 ? vertices[0] :
                vertices[1]));
    }

    /**
     * Intersects edgePath in place with corner edgeIndex's placed path and then tests what is
     * left, so the caller's path is changed by the call.
     */
    public final boolean edgeIntersects(Path edgePath, int edgeIndex) {
        intersectPath.reset();
        edgeTreatments[edgeIndex].applyToPath(edgeTransforms[edgeIndex], intersectPath);

        RectF bounds = new RectF();
        edgePath.computeBounds(bounds, true);
        intersectPath.computeBounds(bounds, true);

        edgePath.op(intersectPath, Path.Op.INTERSECT);
        edgePath.computeBounds(bounds, true);

        // The intersection counts as an overlap whenever its bounding box is not empty.
        return !bounds.isEmpty() || (bounds.width() > 1 && bounds.height() > 1);
    }

    /**
     * Holder that collects all parameters used for building a corner and edge path.
     */
    public static final class BuildParams {
        /**
         * Null when no shadow data is wanted; otherwise it must be a PathProviderListener, because
         * the append methods cast it.
         */
        public final PathListener listener;
        public final ShapeAppearance shapeAppearance;
        public final float interpolation;
        public final RectF bounds;
        public final Path path;

        public BuildParams(
                ShapeAppearance shapeAppearance,
                float interpolation,
                RectF bounds,
                PathListener listener,
                Path path) {
            this.listener = listener;
            this.shapeAppearance = shapeAppearance;
            this.interpolation = interpolation;
            this.bounds = bounds;
            this.path = path;
        }
    }
}
