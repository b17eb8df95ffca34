/*
 * Shows a full-screen, non-cancelable dialog whose view fields ButterKnife fills through
 * AboutUs_ViewBinding. The close icon dismisses it, and the privacy-policy text opens a web page
 * in whatever app handles a view intent.
 */
package com.selralin.callerid.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selralin.mobilenumberlocatorandtracker.R;

public class AboutUs extends Dialog {

    @BindView(R.id.closebtn)
    public ImageView closebtn;
    @BindView(R.id.prpolicy)
    public TextView privacy_policy;

    public AboutUs(Context context) {
        super(context);
        // Back presses and outside taps do not close it, so the close icon is the way out; opening
        // the policy page leaves the dialog showing.
        setCancelable(false);
        getWindow().setBackgroundDrawableResource(R.drawable.card_shape);
        setContentView(R.layout.about_us);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // decor view; the listeners below would meet null fields if it ran later.
        ButterKnife.bind(this,getWindow().getDecorView());

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-vendor.example/privacypolicy.html"));
                context.startActivity(browserIntent);
            }
        });
    }
}
