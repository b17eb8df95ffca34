/*
 * Shows a cancelable dialog from the update_profile layout on a white card background, with a
 * bound close text that dismisses it; no other views are wired here.
 */
package com.selralin.callerid.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selralin.mobilenumberlocatorandtracker.R;

public class UpdateProfile extends Dialog {

    @BindView(R.id.close)
    public TextView close;

    public UpdateProfile(Context context) {
        super(context);
        getWindow().setBackgroundDrawableResource(R.drawable.white_card);
        setContentView(R.layout.update_profile);
        // Bound after setContentView, since the close view is looked up in the inflated decor
        // view.
        ButterKnife.bind(this,getWindow().getDecorView());

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               dismiss();
            }
        });
    }
}
