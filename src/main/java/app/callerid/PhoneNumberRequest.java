package app.callerid;

import java.util.HashMap;
import java.util.Map;

public class PhoneNumberRequest extends l2.j_2 {
    public final String number;

    @Override
    public Map<String, String> i() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("number", number);
        return map;
    }

    public PhoneNumberRequest(final CallerIdManager controller, int method, String url, k2.p_2.b_2 listener, k2.p_2.a_2 errorListener, String number) {
        super(method, url, listener, errorListener);
        this.number = number;
    }
}
