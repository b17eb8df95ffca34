/*
 * Click handler that reads and trims the typed name. A blank name only marks the field and leaves
 * the dialog open. Otherwise it records the name on the screen, closes the dialog, shows the
 * screen's loading dialog, and then chooses one of two paths on the screen's editingSuggestion
 * flag: an update through CallerIdManager.updateSuggestion, or a new POST request built on the
 * manager.
 */
package caller;

import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.selralin.callerid.dialogs.Suggest;
import com.selralin.callerid.lookup.LookupActivity;
import com.selralin.mobilenumberlocatorandtracker.R;

import app.callerid.CallerIdManager;
import app.callerid.FailureHandler;
import app.callerid.SettingsResponseListener;
import app.callerid.SuggestRequest;

/**
 * Save button of the Suggest dialog. An empty name only marks the field. Otherwise the name becomes
 * the screen's pendingName and goes to the server: as a new suggestion, or, when the dialog was
 * opened from the wrong-suggestion button, as the new name of the suggested account. Either way the
 * outcome reaches the screen's onSuggestionSaved.
 */
public class SuggestSaveListener implements View.OnClickListener {
    public final LookupActivity activity;
    public final EditText suggestionField;
    public final Suggest dialog;

    public SuggestSaveListener(LookupActivity activity, EditText suggestionField, Suggest dialog) {
        this.activity = activity;
        this.suggestionField = suggestionField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Trimming means that a name made only of spaces counts as empty and is rejected like "".
        String name = suggestionField.getText().toString().trim();
        if (name.equals("")) {
            suggestionField.setError(activity.getString(R.string.enter_name));
            return;
        }
        // pendingName is set before any request goes out, so it is already in place when the
        // answer reaches the screen.
        activity.pendingName = name;
        dialog.dismiss();
        activity.loadingDialog.show();
        CallerIdManager manager = activity.presenter;
        String number = activity.userInfo.phoneNumber;
        if (activity.editingSuggestion) {
            // Sends the name as the "name" field of the suggestion for the number on screen, then
            // stops; this path does not set suggestDao.
            manager.updateSuggestion(number, "name", name);
            return;
        }
        // The screen becomes the manager's suggestDao before the request is queued, so the result
        // and failure handlers, which are given only the manager, report the outcome to this
        // screen.
        manager.suggestDao = activity;
        // A new Volley queue is created on the manager's context for each save; the request
        // carries both the name and the number.
        Volley.newRequestQueue(manager.context).add(new SuggestRequest(manager, Request.Method.POST,
                "https://api.example/callerid/v1/suggest.php", new SettingsResponseListener(manager),
                new FailureHandler(manager), name, number));
    }
}
