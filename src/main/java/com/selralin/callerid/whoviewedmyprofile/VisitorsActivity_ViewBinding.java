/*
 * Fills the four view fields of VisitorsActivity by looking each id up under the given root and
 * casting it to the field's type. A missing view or wrong type throws, naming the field.
 */
package com.selralin.callerid.whoviewedmyprofile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selralin.mobilenumberlocatorandtracker.R;

import butterknife.internal.Utils;

public class VisitorsActivity_ViewBinding implements Unbinder {
    /**
     * source must contain all four ids, and findRequiredViewAsType fails on the first one absent.
     */
    public VisitorsActivity_ViewBinding(VisitorsActivity target, View source) {
        target.progressview = Utils.findRequiredViewAsType(source, R.id.progressview, "field 'progressview'", ProgressBar.class);
        target.nothingfound = Utils.findRequiredViewAsType(source, R.id.nothing_found, "field 'nothingfound'", LinearLayout.class);
        target.vistorList = Utils.findRequiredViewAsType(source, R.id.vistorList, "field 'vistorList'", RecyclerView.class);
        target.close_btn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'close_btn'", TextView.class);
    }

    /**
     * Releases nothing, so the bound views stay referenced by the activity.
     */
    @Override
    public void unbind() {
    }
}
