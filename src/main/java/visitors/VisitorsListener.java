/*
 * A Volley success handler for the visitors request: it parses the body, appends one Visitor per
 * array entry to the activity's list, and then calls showVisitors.
 */
package visitors;

import app.callerid.CallerIdManager;

import com.android.volley.Response;
import com.selralin.callerid.whoviewedmyprofile.VisitorsActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the activity's visitor list from the JSON "visitors" array (oldest first), then lets the
 * activity show it. An answer without that array shows as no visitors.
 */
public class VisitorsListener implements Response.Listener<String> {

    public final VisitorsActivity activity;

    public VisitorsListener(VisitorsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // A body that is not JSON, or that has no visitors array, throws here and adds nothing; an
        // entry that is not an object stops the loop and keeps the rows added before it.
        try {
            JSONArray visitors = new JSONObject(response).getJSONArray("visitors");
            for (int i = 0; i < visitors.length(); i++) {
                JSONObject currentVisitor = visitors.getJSONObject(i);

                Visitor visitor = new Visitor();
                // optString gives an empty string for a missing key, so no field is left null.
                visitor.name = currentVisitor.optString("name");
                visitor.number = currentVisitor.optString("number");
                visitor.profile = currentVisitor.optString("profile");
                visitor.time = CallerIdManager.formatTimeAgo(currentVisitor.optString("time"));

                activity.visitors.add(visitor);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This call sits outside the try, so the activity shows its list, possibly empty, whatever
        // happened during parsing.
        VisitorsActivity.showVisitors(activity);
    }
}
