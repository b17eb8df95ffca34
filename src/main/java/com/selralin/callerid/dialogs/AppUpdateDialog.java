/*
 * Shows a full-screen, cancelable dialog offering an app update. The close icon dismisses it,
 * while the update button opens this package's store page, first through the market scheme and,
 * when nothing handles that, through the web store address; tapping update leaves the dialog open.
 */
package com.selralin.callerid.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selralin.mobilenumberlocatorandtracker.R;

public class AppUpdateDialog extends Dialog {

    @BindView(R.id.close_now)
    public ImageView closenow;
    @BindView(R.id.update_now)
    public Button update_now;

    public AppUpdateDialog(Context context) {
        super(context);
        getWindow().setBackgroundDrawableResource(R.drawable.card_shape);
        setContentView(R.layout.update_available);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Binding comes after setContentView so the bound ids exist in the decor view before the
        // listeners are attached.
        ButterKnife.bind(this,getWindow().getDecorView());

        closenow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        update_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ActivityNotFoundException arises when nothing on the device resolves the market
                // scheme, for example with no store app installed; the browser fallback then
                // builds its address from the same package name.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                }
                catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }
            }
        });

    }
}
