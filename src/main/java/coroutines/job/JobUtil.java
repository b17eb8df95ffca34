/*
 * Groups the completion markers used by job code with unrelated helpers. The Marker and EmptyState
 * constants are compared by identity: AbstractCoroutine.resumeWith checks tryComplete's result
 * against ALREADY_COMPLETING, RETRY and WAITING_CHILDREN, and JobNode.detach installs
 * CANCELLED_MARKER. Instances act both as a CompletionCallback that runs the Action it is given
 * and as a Task Continuation that unwraps a Bundle or turns a failure into an IOException. The
 * static methods score runs of equal cells in a QR byte matrix, test matrix ranges for set cells,
 * remap small indices and choose a set implementation by size.
 */
package coroutines.job;

import android.os.Bundle;
import android.util.Log;

import androidx.collection.ArraySet;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.zxing.qrcode.encoder.ByteMatrix;

import markers.Marker;
import params.InitParams;
import shared.Action;
import shared.CompletionCallback;
import shared.Counter;
import version.ServiceVersion;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class JobUtil implements CompletionCallback,Continuation {
    public static final Marker ALREADY_COMPLETING = new Marker("COMPLETING_ALREADY");
    public static final Marker WAITING_CHILDREN = new Marker("COMPLETING_WAITING_CHILDREN");
    public static final Marker RETRY = new Marker("COMPLETING_RETRY");
    public static final Marker TOO_LATE_TO_CANCEL = new Marker("TOO_LATE_TO_CANCEL");
    public static final Marker SEALED = new Marker("SEALED");
    public static final EmptyState CANCELLED_MARKER = new EmptyState(true);
    public static final Counter EMPTY = new Counter(0);
    public static final CompletionCallback DEFAULT_INSTANCE = new JobUtil();
    public static final Continuation TASK_CONTINUATION = new JobUtil();

    public JobUtil() {}

    /** Penalty for runs of five or more equal cells in each row or column. */
    public static int computePenalty(ByteMatrix matrix, boolean isHorizontal) {
        int penalty= 0;
        // The array is indexed [row][column]. A horizontal scan walks rows with i and columns with
        // j, while a vertical scan reads bits[j][i], so i walks columns instead.
        int iLimit = isHorizontal ? matrix.getHeight() : matrix.getWidth();
        int jLimit = isHorizontal ? matrix.getWidth() : matrix.getHeight();
        byte[][] bits = matrix.getArray();
        for(int i= 0; i< iLimit; ++i) {
            // Because the count starts at 0, the first cell leaves the count at 1 whether or not
            // it equals prevBit.
            int numSameBitCells= 0;
            byte prevBit= -1;
            for(int j = 0; j < jLimit; j++) {
                byte bit;

                if(isHorizontal){
                     bit = bits[i][j];
                }else{
                     bit = bits[j][i];
                }
                if(bit == prevBit) {
                    ++numSameBitCells;
                } else {
                    if(numSameBitCells >= 5) {
                        // A run is scored when a different cell ends it. A run of 7 adds 3 + (7 -
                        // 5) = 5, and a run of 4 adds nothing.
                        penalty = (penalty+3+(numSameBitCells-5));
                    }
                    numSameBitCells = 1;
                    prevBit= bit;
                }
            }
            // The last run in a line has no following cell to end it, so it is scored here.
            // Without this step, a line ending in six equal cells would add nothing instead of 4.
            if(numSameBitCells >= 5) {
                penalty = (penalty+3+(numSameBitCells-5));
            }
        }
        return penalty;
    }

    @Override
    public Object then(Task task) throws IOException{
        int version = ServiceVersion.value;
        if(task.isSuccessful()) {
            // A successful task's result is cast to Bundle, so any other result type throws
            // ClassCastException.
            return (Bundle)task.getResult();
        } else {
            // The builder capacity of 22 is the length of "Error making request: ".
            if(Log.isLoggable("Rpc", Log.DEBUG)) {
                String error = String.valueOf(task.getException());
                Log.d("Rpc", (new StringBuilder(error.length() + 22)).append("Error making request: ").append(error).toString());
            }

            // A failed task always ends here, whether or not it was logged, and the task's
            // exception becomes the cause of the IOException.
            throw new IOException("SERVICE_NOT_AVAILABLE", task.getException());
        }
    }

    public JobUtil(InitParams params) {}

    public static boolean rangeIsClear(byte[] lMatrix, int lMin, int lMax) {
        // Both bounds are clamped to the array, and lMax is exclusive. For example, lMin -2 and
        // lMax 10 on a 4-byte array check indices 0 to 3. An empty or inverted range returns true,
        // and only the value 1 counts as set.
        int lMin2 = Math.max(lMin, 0);
        int lMax2 = Math.min(lMax, lMatrix.length);
        for(int i2 = lMin2; i2 < lMax2; ++i2) {
            if(lMatrix[i2] == 1) {
                return false;
            }
        }
        return true;
    }

    public static boolean columnIsClear(byte[][] lMatrix, int lColumnIndex, int lMin, int lMax) {
        int lMin2 = Math.max(lMin, 0);
        // The bounds are clamped against the number of rows only. lColumnIndex is used as given,
        // so it must be valid for every row in the range.
        int lMax2 = Math.min(lMax, lMatrix.length);
        for(int i2 = lMin2; i2 < lMax2; ++i2) {
            if(lMatrix[i2][lColumnIndex] == 1) {
                return false;
            }
        }
        return true;
    }

    public static int remapIndex(int x) {
        // 0 gives 1, 1 gives 2 and 2 gives 3; every other value, including 3 and negatives, gives
        // 0.
        switch(x) {
            case 0: {
                return 1;
            }
            case 1: {
                return 2;
            }
            case 2: {
                return 3;
            }
            default: {
                return 0;
            }
        }
    }

    /** Small sets use the compact set, larger ones a HashSet. */
    public static Set createSet(int desiredSize, boolean expectDerivedImplementation) {
        // Size 200 gives a HashSet(200, 0.75f) when the flag is set and ArraySet(200) otherwise. A
        // size equal to the limit still gets the small set.
        float loadfactor= expectDerivedImplementation ? 0.75f: 1.0f;
        // Without the flag, a size above 256 such as 300 gives HashSet(300, 1.0f), which fills to
        // its full capacity before it grows.
        return desiredSize <= (expectDerivedImplementation ? 128 : 256) ? new ArraySet<>(desiredSize) : new HashSet<>(desiredSize, loadfactor);
    }

    @Override
    public void onDone(Object obj) {
        // obj must be an Action; anything else throws ClassCastException before anything runs.
        Action action = (Action)obj;
        action.run();
    }
}
