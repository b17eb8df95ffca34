/*
 * Holds the blocker screen's views in final fields set once in the constructor, with the
 * ScrollView as root. It does no lookups itself, so whatever builds it must pass each view in
 * parameter order.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.switchmaterial.SwitchMaterial;

/** The views of the blocker layout, found once by BlockerFragment. */
public class BlockerBinding {
    public final ScrollView rootView;
    public final SwitchMaterial blockHidden;
    public final LinearLayout defaultNotifi;
    public final ImageView insertBlock;
    public final LinearLayout myBlocklist;
    public final AppCompatButton setdafault;
    public final TextView updateBlock;
    public final LinearLayout updateCard;

    /**
     * Three parameters are LinearLayouts (defaultNotifi, myBlocklist, updateCard), so a caller can
     * swap them without a compile error; only their position decides which field gets which view.
     */
    public BlockerBinding(ScrollView rootView, SwitchMaterial blockHidden, LinearLayout defaultNotifi,
                          ImageView insertBlock, LinearLayout myBlocklist, AppCompatButton setdafault,
                          TextView updateBlock, LinearLayout updateCard) {
        this.rootView = rootView;
        this.blockHidden = blockHidden;
        this.defaultNotifi = defaultNotifi;
        this.insertBlock = insertBlock;
        this.myBlocklist = myBlocklist;
        this.setdafault = setdafault;
        this.updateBlock = updateBlock;
        this.updateCard = updateCard;
    }

    public ScrollView getRoot() {
        return rootView;
    }
}
