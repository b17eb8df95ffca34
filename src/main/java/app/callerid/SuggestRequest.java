package app.callerid;

import java.util.HashMap;
import java.util.Map;

public class SuggestRequest extends l2.j_2 {

    public final String name;

    public final String number;

    public SuggestRequest(CallerIdManager owner, int method, String url,
                          k2.p_2.b_2 listener, k2.p_2.a_2 errorListener,
                          String name, String number) {
        super(method, url, listener, errorListener);

        this.name = name;

        this.number = number;
    }

    /**
     * Form fields sent with the request. The type is always "Suggest".
     */
    @Override
    public Map<String, String> i() {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("number", number);
        params.put("type", "Suggest");
        return params;
    }
}
