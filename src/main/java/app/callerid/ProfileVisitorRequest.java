package app.callerid;

import java.util.HashMap;
import java.util.Map;

public class ProfileVisitorRequest extends l2.j_2 {

    public final String profile;
    public final String visitor;

    public ProfileVisitorRequest(final CallerIdManager controller, int method, String url, k2.p_2.b_2 listener, k2.p_2.a_2 errorListener,
                                 String profile, String visitor) {
        super(method, url, listener, errorListener);
        this.profile = profile;
        this.visitor = visitor;
    }

    /**
     * Form parameters for the request; a null profile or visitor goes into the map as a null
     * value.
     */
    @Override
    public Map<String, String> i() {
        HashMap<String, String> params = new HashMap<>();
        params.put("profile", profile);
        params.put("visitor", visitor);
        return params;
    }
}
