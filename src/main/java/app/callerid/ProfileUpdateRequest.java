package app.callerid;

import java.util.HashMap;
import java.util.Map;

public class ProfileUpdateRequest extends l2.j_2 {
    public final String email;
    public final String name;
    public final String number;

    public ProfileUpdateRequest(final CallerIdManager controller, int method, String url, k2.p_2.b_2 listener, k2.p_2.a_2 errorListener, String name, String email, String number) {
        super(method, url, listener, errorListener);
        this.name = name;
        this.email = email;
        this.number = number;
    }

    @Override
    public Map<String, String> i() {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("email", email);
        params.put("number", number);
        // Coordinates are always sent as "0.0". AccountLoadListener treats a 0,0 pair as no stored
        // location.
        params.put("lat", String.valueOf(0.0));
        params.put("lng", String.valueOf(0.0));
        return params;
    }
}
