/*
 * A plain dialog showing the spam_update layout, whose only behaviour is that the close button
 * dismisses it.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.selralin.mobilenumberlocatorandtracker.R;

/**
 * Tells that the spam list is current: spam reports are counted on the server and read from it
 * on every lookup. The close button dismisses it.
 */
public class SpamUpdateDialog extends Dialog {

    public SpamUpdateDialog(Context context) {
        super(context);
        setContentView(R.layout.spam_update);
        // The lookup must come after setContentView, since before it the dialog has no views and
        // findViewById would return null.
        findViewById(R.id.spam_update_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
