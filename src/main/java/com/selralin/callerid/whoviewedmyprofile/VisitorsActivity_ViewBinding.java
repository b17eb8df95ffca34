package com.selralin.callerid.whoviewedmyprofile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selralin.mobilenumberlocatorandtracker.R;

import i2.a_2;

public class VisitorsActivity_ViewBinding implements Unbinder {
    /**
     * Each id fills one target field; the quoted text names that field.
     */
    public VisitorsActivity_ViewBinding(VisitorsActivity target, View source) {
        target.progressview = a_2.a(source, R.id.progressview, "field 'progressview'", ProgressBar.class);
        target.nothingfound = a_2.a(source, R.id.nothing_found, "field 'nothingfound'", LinearLayout.class);
        target.vistorList = a_2.a(source, R.id.vistorList, "field 'vistorList'", RecyclerView.class);
        target.close_btn = a_2.a(source, R.id.close_btn, "field 'close_btn'", TextView.class);
    }
}
