/*
 * Shows a small dialog from the delete_dialog layout on a white card background; the bound close
 * button is its one wired control and simply dismisses it. It keeps the default window size and
 * stays cancelable.
 */
package com.selralin.callerid.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selralin.mobilenumberlocatorandtracker.R;

public class Delete extends Dialog {

    @BindView(R.id.close)
    public Button close;

    public Delete(Context context) {
        super(context);
        getWindow().setBackgroundDrawableResource(R.drawable.white_card);
        setContentView(R.layout.delete_dialog);
        ButterKnife.bind(this,getWindow().getDecorView());

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
