package coroutines.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import androidx.collection.ArraySet;
import com.google.android.gms.tasks.Tasks;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import java.io.IOException;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import shared.Action;

@RunWith(RobolectricTestRunner.class)
public class JobUtilTest {
  @Test
  public void maskPenaltyScoresRunsOfFiveOrMore() {
    ByteMatrix matrix = new ByteMatrix(10, 2);
    String[] rows = {"1111111000", "0000111111"};
    for (int y = 0; y < 2; y++) {
      for (int x = 0; x < 10; x++) {
        matrix.set(x, y, rows[y].charAt(x) - '0');
      }
    }
    // Row 0: a run of 7 adds 5 and the run of 3 nothing; row 1: the run of 4 adds nothing and the
    // closing run of 6 adds 4. Columns of two cells add nothing.
    assertEquals(9, JobUtil.computePenalty(matrix, true));
    assertEquals(0, JobUtil.computePenalty(matrix, false));
  }

  @Test
  public void rangeAndColumnChecksClampTheRows() {
    byte[] row = {0, 0, 1, 0};
    assertTrue(JobUtil.rangeIsClear(row, -3, 2));
    assertFalse(JobUtil.rangeIsClear(row, -3, 3));
    assertTrue(JobUtil.rangeIsClear(row, 3, 99));
    assertTrue(JobUtil.rangeIsClear(row, 2, 2));
    byte[][] grid = {{0, 1}, {0, 1}};
    assertTrue(JobUtil.columnIsClear(grid, 0, -1, 5));
    assertFalse(JobUtil.columnIsClear(grid, 1, 1, 5));
    assertTrue(JobUtil.columnIsClear(grid, 1, 2, 5));
    assertThrows(ArrayIndexOutOfBoundsException.class, () -> JobUtil.columnIsClear(grid, 2, 0, 1));
  }

  @Test
  public void remapIndex() {
    assertEquals(1, JobUtil.remapIndex(0));
    assertEquals(2, JobUtil.remapIndex(1));
    assertEquals(3, JobUtil.remapIndex(2));
    assertEquals(0, JobUtil.remapIndex(3));
    assertEquals(0, JobUtil.remapIndex(-1));
  }

  @Test
  public void createSetIsSmallUpToTheLimit() {
    assertTrue(JobUtil.createSet(128, true) instanceof ArraySet);
    assertTrue(JobUtil.createSet(129, true) instanceof HashSet);
    assertTrue(JobUtil.createSet(256, false) instanceof ArraySet);
    assertTrue(JobUtil.createSet(257, false) instanceof HashSet);
  }

  @Test
  public void thenGivesTheBundleOrServiceNotAvailable() throws Exception {
    Bundle bundle = new Bundle();
    assertSame(bundle, JobUtil.TASK_CONTINUATION.then(Tasks.forResult(bundle)));
    RuntimeException cause = new RuntimeException("down");
    IOException e = assertThrows(IOException.class,
        () -> JobUtil.TASK_CONTINUATION.then(Tasks.forException(cause)));
    assertEquals("SERVICE_NOT_AVAILABLE", e.getMessage());
    assertSame(cause, e.getCause());
  }

  @Test
  public void onDoneRunsTheAction() {
    AtomicBoolean ran = new AtomicBoolean();
    JobUtil.DEFAULT_INSTANCE.onDone((Action) () -> ran.set(true));
    assertTrue(ran.get());
  }
}
