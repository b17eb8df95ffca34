/*
 * Shows a cancelable dialog displaying a caller-supplied title and message, with a close button
 * that dismisses it.
 */
package com.selralin.callerid.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selralin.mobilenumberlocatorandtracker.R;

public class ErrorDialog extends Dialog {

    @BindView(R.id.error_title)
    public TextView error_title;
    @BindView(R.id.error_message)
    public TextView error_message;
    @BindView(R.id.close)
    public Button close;

    public ErrorDialog(Context context,String title,String message) {
        super(context);
        getWindow().setBackgroundDrawableResource(R.drawable.white_card);
        setContentView(R.layout.error_dialog);
        ButterKnife.bind(this,getWindow().getDecorView());

        // The texts are set only after binding, since the fields stay null until ButterKnife fills
        // them; both strings are shown as given, with no fallback for null or empty values.
        error_title.setText(title);
        error_message.setText(message);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
