/*
 * Shows a cancelable dialog from the suggest layout on a white card background; its bound close
 * text dismisses it, and the window keeps its default size.
 */
package com.selralin.callerid.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selralin.mobilenumberlocatorandtracker.R;

public class Suggest extends Dialog {

    @BindView(R.id.close)
    public TextView close;

    public Suggest(Context context) {
        super(context);
        getWindow().setBackgroundDrawableResource(R.drawable.white_card);
        setContentView(R.layout.suggest);
        // Binding must follow setContentView so the close view exists in the decor view.
        ButterKnife.bind(this,getWindow().getDecorView());

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
