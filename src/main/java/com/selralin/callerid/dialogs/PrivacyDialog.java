/*
 * Shows a full-screen, non-cancelable dialog listing terms from the tos_conditions string array,
 * one row per entry. Closing just dismisses it; accepting dismisses it and starts LoginActivity as
 * the root of a fresh task, clearing the activities previously in that task.
 */
package com.selralin.callerid.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selralin.callerid.login.LoginActivity;
import com.selralin.mobilenumberlocatorandtracker.R;

public class PrivacyDialog extends Dialog {

    @BindView(R.id.tos_list)
    public ListView tos_list;
    @BindView(R.id.close)
    public ImageView close;
    @BindView(R.id.accept_privacy)
    public Button accept_privacy;

    public  PrivacyDialog(Context context) {
        super(context);
        setCancelable(false);
        getWindow().setBackgroundDrawableResource(R.drawable.card_shape);
        setContentView(R.layout.privacy);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this,getWindow().getDecorView());

        // Each string fills the txt1 view inside a tos_item row; an empty array yields an empty
        // list.
        String[] values = context.getResources().getStringArray(R.array.tos_conditions);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.tos_item, R.id.txt1, values);
        tos_list.setAdapter(adapter);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        accept_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                Intent intent = new Intent(context, LoginActivity.class);
                // NEW_TASK with CLEAR_TASK leaves LoginActivity as the only activity in the task,
                // so Back from login does not return to the screen that opened this dialog;
                // NEW_TASK also lets the start work when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        });
    }
}
