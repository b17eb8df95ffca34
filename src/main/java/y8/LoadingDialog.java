/*
 * A dialog whose whole content is a spinning ProgressBar.
 */
package y8;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** A spinner that cannot be cancelled, shown while a request is out. */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // Back presses and outside taps do nothing, so code must call dismiss to close it.
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
