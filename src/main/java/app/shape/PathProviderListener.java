/*
 * Holds the shadow pieces that a path builder reports for one shape: an EdgePath slot for each
 * corner and each edge, and a bit set marking the parts whose shadow cannot be drawn from their
 * operations. Only the outer shape has state here.
 */
package app.shape;

import java.util.BitSet;

/**
 * Collects the shadow of each corner and edge while {@link CornerPathBuilder} builds a path.
 */
public class PathProviderListener implements CornerPathBuilder.PathListener {

    public final ShadowState outer = new ShadowState();

    /**
     * Shadow bookkeeping of one shape. Index order as in CornerPathBuilder.
     */
    public static final class ShadowState {
        /**
         * Bit i (corners 0 to 3, edges 4 to 7) is set while that part's shadow can't be drawn
         * from its operations; the builder clears it when it records them.
         */
        public final BitSet incompatibleShadowOps = new BitSet(8);
        /**
         * Slot i holds corner i's shadow, and the array below holds edge i's; each slot is null
         * until it is filled.
         */
        public final EdgePath[] cornerShadowOperations = new EdgePath[4];
        public final EdgePath[] edgeShadowOperations = new EdgePath[4];
    }
}
