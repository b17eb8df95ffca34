/*
 * Records one corner or edge as drawing segments plus shadow operations, in the part's own frame.
 * reset must be called first: it sets the start point and the starting shadow angle and clears
 * both lists. lineTo and addArc then each extend the path from the current end, and before doing
 * so they add a turn-in-place shadow when the outline's normal changes. The current end and
 * currentShadowAngle are the state that every call builds on. applyToPath finally replays the
 * segments into an android Path through a transform.
 */
package app.shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the path of one corner or edge in its own frame: where it starts and ends, the segments
 * between, and the shadow operations that follow them. Shadow angles are the outward normal of the
 * outline in degrees (0 along +x, 90 along +y), for outlines running clockwise.
 */
public class EdgeTreatment {

    public float startX;
    public float startY;
    /**
     * The current end, where the next segment starts; right after reset it equals the start point.
     */
    public float endX;
    public float endY;
    /**
     * The direction the shadow faces at the current end. Lines and arcs move it on and it is never
     * wrapped into 0 to 360, so an arc from 180 through 90 leaves it at 270.
     */
    public float currentShadowAngle;
    /**
     * Set only by reset; corner treatments pass 180 plus the corner's angle here.
     */
    public float endShadowAngle;
    /**
     * Drawing segments in the order applyToPath replays them.
     */
    public final List<Segment> operations = new ArrayList<>();
    /**
     * Shadow stretches in order along the outline, turns in place included.
     */
    public final List<ShadowOperation> shadowOperations = new ArrayList<>();

    /**
     * Starts a new recording at the given point, with the shadow facing startShadowAngle there
     * and turning to endShadowAngle when the recording is finished.
     */
    public void reset(float startX, float startY, float startShadowAngle, float endShadowAngle) {
        this.startX = startX;
        this.startY = startY;
        this.endX = startX;
        this.endY = startY;
        this.currentShadowAngle = startShadowAngle;
        this.endShadowAngle = endShadowAngle;
        // Both lists are cleared, so one instance can be reused for every corner and edge, and
        // nothing from the last part carries over.
        operations.clear();
        shadowOperations.clear();
    }

    public void lineTo(float x, float y) {
        // The outward normal is the line's direction minus 90 degrees. A line from (0, 0) to (10,
        // 0) runs at 0 degrees, so its normal is -90, pointing to -y. A line going down +y runs at
        // 90 degrees, so its normal is 0, pointing to +x.
        float normal = (float) Math.toDegrees(Math.atan2(y - endY, x - endX)) - 90;
        // The turn is recorded before the line, at the old end, so the corner between the previous
        // segment and this one gets shadow too.
        addConnectingShadow(normal);
        shadowOperations.add(new ShadowOperation(endX, endY, x, y, currentShadowAngle, 0));
        // A null oval marks a line segment.
        operations.add(new Segment(null, x, y, 0, 0));
        endX = x;
        endY = y;
    }

    /**
     * Adds an arc of the given oval, which should start at the current end (a path joins any gap
     * with a line). The shadow follows the arc's angles, which are its outward normals on a
     * circle.
     */
    public void addArc(float left, float top, float right, float bottom, float startAngle,
                       float sweepAngle) {
        // The arc's end point is found on the oval from the end angle. For the oval (0, 0, 20, 20)
        // with start 180 and sweep 90, the center is (10, 10) and the radius is 10, so the arc
        // starts at (0, 10) and ends at (10, 0), up to tiny float errors from cos and sin.
        RectF oval = new RectF(left, top, right, bottom);
        double end = Math.toRadians(startAngle + sweepAngle);
        float x = oval.centerX() + oval.width() / 2 * (float) Math.cos(end);
        float y = oval.centerY() + oval.height() / 2 * (float) Math.sin(end);
        double start = Math.toRadians(startAngle);
        float fromX = oval.centerX() + oval.width() / 2 * (float) Math.cos(start);
        float fromY = oval.centerY() + oval.height() / 2 * (float) Math.sin(start);
        // On a circle, the arc's angle at a point is also the outward normal there, so the shadow
        // first turns to startAngle.
        addConnectingShadow(startAngle);
        shadowOperations.add(new ShadowOperation(fromX, fromY, x, y, startAngle, sweepAngle));
        // Not wrapped: 180 + 90 gives 270, and addConnectingShadow's modulo later treats 270 and
        // -90 as the same angle.
        currentShadowAngle = startAngle + sweepAngle;
        operations.add(new Segment(oval, x, y, startAngle, sweepAngle));
        endX = x;
        endY = y;
    }

    /**
     * Turns the shadow at the current end from its angle to nextShadowAngle the short way round,
     * as a corner of zero radius. Nothing is added when the angles already match.
     */
    public void addConnectingShadow(float nextShadowAngle) {
        // Gives the shortest turn, in the range -180 inclusive to 180 exclusive. Java's % keeps
        // the sign, and adding 540 makes the value positive before the second %. From 180 to -90:
        // -270 % 360 is -270, plus 540 is 270, % 360 is 270, minus 180 is 90. An opposite
        // direction comes out as -180.
        float sweep = ((nextShadowAngle - currentShadowAngle) % 360 + 540) % 360 - 180;
        // Angles that differ by whole turns give 0 and add nothing.
        if (sweep == 0) {
            return;
        }
        // Start and end are the same point, so the turn happens in place.
        shadowOperations.add(new ShadowOperation(endX, endY, endX, endY, currentShadowAngle,
                sweep));
        // The angle is stored as given, not wrapped.
        currentShadowAngle = nextShadowAngle;
    }

    /**
     * Appends the recorded segments to the path, mapped by transform from this recording's frame.
     * The path is taken into that frame for the appends and brought back afterwards, so arcs keep
     * their shape under rotation.
     */
    public void applyToPath(Matrix transform, Path path) {
        // The path is in shape coordinates. Taking it into this frame makes lineTo and arcTo
        // continue from its last point in local terms, and lets the axis-aligned ovals stay
        // correct even when the part is rotated in the shape.
        Matrix inverse = new Matrix();
        transform.invert(inverse);
        path.transform(inverse);
        for (Segment segment : operations) {
            if (segment.oval == null) {
                path.lineTo(segment.x, segment.y);
            } else {
                // false keeps the arc in the current contour, joined by a line from the current
                // point, rather than starting a new one.
                path.arcTo(segment.oval, segment.startAngle, segment.sweepAngle, false);
            }
        }
        path.transform(transform);
    }

    /**
     * A line to (x, y), or an arc of oval ending at (x, y).
     */
    public static final class Segment {
        public final RectF oval;
        public final float x;
        public final float y;
        /**
         * Both angles are 0 for a line segment.
         */
        public final float startAngle;
        public final float sweepAngle;

        public Segment(RectF oval, float x, float y, float startAngle, float sweepAngle) {
            this.oval = oval;
            this.x = x;
            this.y = y;
            this.startAngle = startAngle;
            this.sweepAngle = sweepAngle;
        }
    }

    /**
     * A stretch of shadow from one point to another, whose normal starts at startAngle and turns
     * by sweepAngle on the way (0 for a straight line, and the same point twice for a turn in
     * place).
     */
    public static final class ShadowOperation {
        public final float startX;
        public final float startY;
        public final float endX;
        public final float endY;
        public final float startAngle;
        /**
         * Positive sweeps turn clockwise on screen, where y points down.
         */
        public final float sweepAngle;

        public ShadowOperation(float startX, float startY, float endX, float endY,
                               float startAngle, float sweepAngle) {
            this.startX = startX;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;
            this.startAngle = startAngle;
            this.sweepAngle = sweepAngle;
        }
    }
}
