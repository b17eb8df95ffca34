/*
 * String request whose form body carries two fields, user_id and image, with the image value taken
 * from the constructor.
 */
package app.callerid;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class ProfileImageRequest extends StringRequest {
    public final CallerIdManager controller;
    public final String image;

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> map = new HashMap<String, String>();
        // user_id is read from the stored "phone" preference each time the body is built. If none
        // is saved, an empty string is sent.
        map.put("user_id", controller.prefsHelper.sharedPreferences.getString("phone", ""));
        map.put("image", image);
        return map;
    }

    public ProfileImageRequest(final CallerIdManager controller, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String data) {
        super(method, url, listener, errorListener);
        this.controller = controller;

        image = data;
    }
}
