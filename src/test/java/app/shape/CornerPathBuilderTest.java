/*
 * Checks the outline CornerPathBuilder draws for a ShapeAppearance inside a fixed box, and the
 * shadow steps it reports to a listener. Outlines are judged with Path.op: two differences for the
 * square shape, and for rounded ones a small probe square intersected with the path by overlaps.
 * The last two tests read the recorded shadow operations, which carry start and end points and a
 * sweep angle.
 */
package app.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Path;
import android.graphics.RectF;
import app.util.RoundedCornerTreatment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CornerPathBuilderTest {
  /**
   * Left 10, top 20, right 110, bottom 70: 100 wide and 50 high, so the midpoints are at x 60 and
   * y 45.
   */
  private final RectF bounds = new RectF(10, 20, 110, 70);

  /**
   * All four corners are rounded with the same size, whatever bounds the size function is given.
   */
  private static ShapeAppearance rounded(float size) {
    ShapeAppearance shape = new ShapeAppearance();
    shape.topLeftCorner = shape.topRightCorner = new RoundedCornerTreatment();
    shape.bottomLeftCorner = shape.bottomRightCorner = new RoundedCornerTreatment();
    shape.topLeftCornerSize = shape.topRightCornerSize = b -> size;
    shape.bottomLeftCornerSize = shape.bottomRightCornerSize = b -> size;
    return shape;
  }

  private Path build(ShapeAppearance shape, PathProviderListener listener) {
    Path path = new Path();
    new CornerPathBuilder().buildPath(shape, 1f, bounds, listener, path);
    return path;
  }

  /**
   * True when a 2 by 2 square with its top-left at the given point shares any area with the path.
   */
  private static boolean overlaps(Path path, float left, float top) {
    Path probe = new Path();
    probe.addRect(left, top, left + 2, top + 2, Path.Direction.CW);
    probe.op(path, Path.Op.INTERSECT);
    return !probe.isEmpty();
  }

  @Test
  public void squareCornersFillTheBoundsExactly() {
    Path path = build(new ShapeAppearance(), null);
    Path rect = new Path();
    rect.addRect(bounds, Path.Direction.CW);
    // Both differences must be empty: no part of the path lies outside the rectangle and no part
    // of the rectangle is left uncovered.
    Path outside = new Path(path);
    outside.op(rect, Path.Op.DIFFERENCE);
    rect.op(path, Path.Op.DIFFERENCE);
    assertTrue(outside.isEmpty());
    assertTrue(rect.isEmpty());
  }

  @Test
  public void roundedCornersStayInsideTheBounds() {
    Path path = build(rounded(10), null);
    RectF pathBounds = new RectF();
    path.computeBounds(pathBounds, true);
    assertEquals(bounds.left, pathBounds.left, 0.01f);
    assertEquals(bounds.bottom, pathBounds.bottom, 0.01f);
    assertTrue(bounds.contains(pathBounds.left + 0.01f, pathBounds.top + 0.01f,
        pathBounds.right - 0.01f, pathBounds.bottom - 0.01f));
    // The corners are cut away; the middle of each side is kept.
    assertFalse(overlaps(path, 10, 20));
    // The probe covers 108 to 110 and 68 to 70. Its nearest point is about 11.3 from the corner
    // arc's centre (100, 60), beyond the radius 10, so it lies outside the path.
    assertFalse(overlaps(path, 108, 68));
    // (59, 20) and (10, 44) sit on the top and left sides near their midpoints, far from any
    // corner arc.
    assertTrue(overlaps(path, 59, 20));
    assertTrue(overlaps(path, 10, 44));
  }

  @Test
  public void shadowListenerReceivesAllEightOperations() {
    PathProviderListener listener = new PathProviderListener();
    // All eight bits are set first, so the isEmpty check after building only passes if building
    // clears every one.
    listener.outer.incompatibleShadowOps.set(0, 8);
    build(rounded(10), listener);

    assertTrue(listener.outer.incompatibleShadowOps.isEmpty());
    for (int i = 0; i < 4; i++) {
      EdgePath corner = listener.outer.cornerShadowOperations[i];
      EdgePath edge = listener.outer.edgeShadowOperations[i];
      assertNotNull(corner);
      assertNotNull(edge);
      // A corner is one quarter arc; an edge is a line, then a quarter turn to the next side.
      assertEquals(1, corner.shadowOperations.size());
      assertEquals(90, corner.shadowOperations.get(0).sweepAngle, 0.01f);
      assertEquals(2, edge.shadowOperations.size());
      assertEquals(0, edge.shadowOperations.get(0).sweepAngle, 0.01f);
      assertEquals(90, edge.shadowOperations.get(1).sweepAngle, 0.01f);
    }
    // The top-right corner's arc ends on the right side, 10 below the top.
    EdgeTreatment.ShadowOperation arc =
        listener.outer.cornerShadowOperations[0].shadowOperations.get(0);
    // The arc's end is stored in the corner's own frame, and the corner's transform maps it into
    // box coordinates: x 110 is the right side, and y 30 is the top 20 plus the radius 10.
    float[] end = {arc.endX, arc.endY};
    listener.outer.cornerShadowOperations[0].transform.mapPoints(end);
    assertEquals(110, end[0], 0.01f);
    assertEquals(30, end[1], 0.01f);
  }

  @Test
  public void connectingShadowTurnsTheShortWayAndOnlyWhenNeeded() {
    EdgeTreatment treatment = new EdgeTreatment();
    treatment.reset(0, 0, 270, 0);
    treatment.lineTo(10, 0);
    assertEquals(1, treatment.shadowOperations.size());
    // From 270, turning to 0 takes the short +90 rather than -270, and turning back to 270 takes
    // -90. The second connecting arc starts where the line ended, at x 10.
    treatment.addConnectingShadow(0);
    treatment.addConnectingShadow(270);
    assertEquals(3, treatment.shadowOperations.size());
    assertEquals(90, treatment.shadowOperations.get(1).sweepAngle, 0.01f);
    assertEquals(-90, treatment.shadowOperations.get(2).sweepAngle, 0.01f);
    assertEquals(10, treatment.shadowOperations.get(2).startX, 0f);
  }
}
