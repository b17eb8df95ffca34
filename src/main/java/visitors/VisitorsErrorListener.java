/*
 * Swaps the activity's progress view for its nothing-found view; the error's type and status are
 * ignored, so every failure looks the same.
 */
package visitors;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selralin.callerid.whoviewedmyprofile.VisitorsActivity;

/**
 * On any HTTP error loading ends with the empty state.
 */
public class VisitorsErrorListener implements Response.ErrorListener {

    public final VisitorsActivity activity;

    public VisitorsErrorListener(VisitorsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressview.setVisibility(View.GONE);
        activity.nothingfound.setVisibility(View.VISIBLE);
    }
}
