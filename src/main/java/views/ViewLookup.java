/*
 * A single static helper that searches for a view under a root.
 */
package views;

import android.view.View;
import android.view.ViewGroup;

/**
 * Finds a view below a root by id, as AndroidX's ViewBindings.findChildViewById does.
 */
public class ViewLookup {
    /**
     * Searches the root's descendants only, not the root itself. Returns null when none matches.
     */
    public static View findChildViewById(View rootView, int id) {
        // A plain View has no children to search.
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        for (int i = 0; i < rootViewGroup.getChildCount(); i++) {
            // Each child's findViewById checks that child and its whole subtree, so the first
            // match in child order wins.
            View view = rootViewGroup.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
