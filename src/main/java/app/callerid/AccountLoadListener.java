package app.callerid;

import app.model.CallerInfo;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountLoadListener implements k2.p_2.b_2 {
    public final CallerIdManager controller;
    public final String number;

    @Override
    public void a(Object data) {
        String response = (String) data;
        try {
            JSONObject json = new JSONObject(response);
            // A false or missing "error" builds a full CallerInfo. Otherwise the spam size is
            // stored on the controller and saveContactInfo runs for the number.
            if (!json.optBoolean("error")) {
                JSONObject user = json.optJSONObject("account");
                CallerInfo callerInfo = new CallerInfo();
                callerInfo.spamSize = json.optInt("spamsize");
                callerInfo.number = this.number;
                callerInfo.carrier = this.controller.getCarrierName(callerInfo.number);
                // Looked up twice, with the flag false and then true, to fill contact and
                // localContact separately.
                callerInfo.contact = CallerIdManager.lookupContact(this.controller.context, this.number, false);
                callerInfo.localContact = CallerIdManager.lookupContact(this.controller.context, this.number, true);
                callerInfo.name = user.optString("name");
                callerInfo.email = user.optString("email");
                callerInfo.type = user.optString("type");
                callerInfo.suggestions = user.optInt("suggestions");
                callerInfo.found = true;
                callerInfo.lat = user.optDouble("lat");
                callerInfo.lng = user.optDouble("lng");
                callerInfo.profile = user.optString("profile");
                callerInfo.lastSeen = CallerIdManager.formatTimeAgo(user.optString("last_seen"));
                callerInfo.facebook = user.optString("facebook");
                callerInfo.instagram = user.optString("instagram");
                callerInfo.whatsapp = user.optString("whatsapp");
                callerInfo.twitter = user.optString("twitter");
                callerInfo.tiktok = user.optString("tiktok");
                // An exact 0,0 pair takes the number-based description and leaves hasLocation
                // false. A missing lat or lng gives NaN, which fails this test and takes the
                // coordinate branch.
                if (user.optDouble("lat") == 0.0d && user.optDouble("lng") == 0.0d) {
                    callerInfo.address = this.controller.getGeocodedDescription(this.number);
                    callerInfo.hasLocation = false;
                } else {
                    callerInfo.address = this.controller.getAddress(new LatLng(user.optDouble("lat"), user.optDouble("lng")));
                    callerInfo.hasLocation = true;
                }
                this.controller.contactDao.onCallerInfo(callerInfo);
            } else {
                this.controller.state = json.optInt("spamsize");
                CallerIdManager.saveContactInfo(this.controller, this.number);
            }
        } catch (JSONException | f8.d_2 e) {
            e.printStackTrace();
            try {
                CallerIdManager.saveContactInfo(this.controller, this.number);
            } catch (f8.d_2 retryException) {
                retryException.printStackTrace();
            }
        }
    }

    public AccountLoadListener(final CallerIdManager controller, String data) {

        super();
        this.controller = controller;
        number = data;
    }
}
