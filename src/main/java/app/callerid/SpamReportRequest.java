package app.callerid;

import java.util.HashMap;
import java.util.Map;

public class SpamReportRequest extends l2.j_2 {
    public final CallerIdManager controller;
    public final String number;
    public final String type;

    @Override
    public Map<String, String> i() {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("number", number);
        // The reporter is read from the stored "phone" preference each time parameters are built,
        // with an empty string when none is saved.
        map.put("spamfrom", controller.settings.prefs.getString("phone", ""));
        return map;
    }

    public SpamReportRequest(final CallerIdManager controller, int method, String url, k2.p_2.b_2 listener, k2.p_2.a_2 errorListener, String type, String number) {
        super(method, url, listener, errorListener);
        this.controller = controller;
        this.type = type;
        this.number = number;

    }
}
