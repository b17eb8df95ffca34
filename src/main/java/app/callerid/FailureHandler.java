/*
 * Volley error listener that reports a failed suggestion save by calling onSuggestionSaved(true)
 * on the owner's suggestDao, which must already be set.
 */
package app.callerid;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class FailureHandler implements Response.ErrorListener {

    public final CallerIdManager owner;

    public FailureHandler(CallerIdManager owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.suggestDao.onSuggestionSaved(true);
    }
}
