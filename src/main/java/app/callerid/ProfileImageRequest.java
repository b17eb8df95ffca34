package app.callerid;

import java.util.HashMap;
import java.util.Map;

public class ProfileImageRequest extends l2.j_2 {
    public final CallerIdManager controller;
    public final String image;

    @Override
    public Map<String, String> i() {
        HashMap<String, String> map = new HashMap<String, String>();
        // user_id comes from the stored "phone" preference, or an empty string when none is saved.
        map.put("user_id", controller.settings.prefs.getString("phone", ""));
        map.put("image", image);
        return map;
    }

    public ProfileImageRequest(final CallerIdManager controller, int method, String url, k2.p_2.b_2 listener, k2.p_2.a_2 errorListener, String data) {
        super(method, url, listener, errorListener);
        this.controller = controller;

        image = data;
    }
}
