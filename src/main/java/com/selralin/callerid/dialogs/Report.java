package com.selralin.callerid.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selralin.mobilenumberlocatorandtracker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a full-screen, cancelable dialog offering three report reasons, the sales, spam and survey
 * strings, in a single-choice list. Tapping a row stores its text in selectedItem and marks it
 * checked; the close button only dismisses.
 */
public class Report extends Dialog {

    @BindView(R.id.listview)
    public ListView lv;
    @BindView(R.id.close)
    public Button close;
    /**
     * Null until a row is tapped; afterwards it holds the text of the last tapped row, and it
     * outlives dismissal since nothing resets it.
     */
    public String selectedItem;

    public Report(Context context) {
        super(context);
        getWindow().setBackgroundDrawableResource(R.drawable.card_shape);
        setContentView(R.layout.report_contact);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this,getWindow().getDecorView());
        // Single-choice mode makes setItemChecked uncheck the previous row, so at most one reason
        // appears checked.
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        final List<String> values = new ArrayList<>();
        values.add(getContext().getString(R.string.sales));
        values.add(getContext().getString(R.string.spam));
        values.add(getContext().getString(R.string.survey));

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.report_item, R.id.report_text,values);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Reads the string from the adapter by position, so position 1 yields the spam
                // string.
                selectedItem = adapter.getItem(position);
                lv.setItemChecked(position, true);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
