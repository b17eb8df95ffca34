/*
 * Parses the server's account-lookup reply for one number and turns it into a CallerInfo, which it
 * hands to the controller's listener. A true "error" flag, an unparsable body, a missing "account"
 * object or a failed number parse all end in CallerIdManager.saveContactInfo for the same number.
 * Carrier, contact name, lookup key and location text come from controller helpers, not from the
 * reply.
 */
package app.callerid;

import caller.CallerInfo;

import com.android.volley.Response;
import com.google.android.gms.maps.model.LatLng;
import com.google.i18n.phonenumbers.NumberParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountLoadListener implements Response.Listener<String> {
    public final CallerIdManager controller;
    public final String number;

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // A false or missing "error" builds a full CallerInfo from "account" (without one, the
            // catch runs saveContactInfo). Otherwise the spam size is stored on the controller and
            // saveContactInfo runs for the number.
            if (!json.optBoolean("error")) {
                JSONObject user = json.getJSONObject("account");
                CallerInfo callerInfo = new CallerInfo();
                // spamsize is read from the top-level object, not from "account"; optInt gives 0
                // when it is absent.
                callerInfo.spamCount = json.optInt("spamsize");
                callerInfo.phoneNumber = this.number;
                callerInfo.operator = this.controller.getCarrierName(callerInfo.phoneNumber);
                // Looked up twice, with the flag false and then true, to fill contactName and
                // lookupKey separately.
                callerInfo.contactName = CallerIdManager.lookupContact(this.controller.context, this.number, false);
                callerInfo.lookupKey = CallerIdManager.lookupContact(this.controller.context, this.number, true);
                callerInfo.callerName = user.optString("name");
                callerInfo.email = user.optString("email");
                callerInfo.type = user.optString("type");
                callerInfo.suggestionCount = user.optInt("suggestions");
                // verified is set to true for every reply that reaches this branch, whatever the
                // account fields hold.
                callerInfo.verified = true;
                callerInfo.latitude = user.optDouble("lat");
                callerInfo.longitude = user.optDouble("lng");
                callerInfo.photoUrl = user.optString("profile");
                // A missing last_seen reaches formatTimeAgo as an empty string, because optString
                // returns "" for an absent key.
                callerInfo.lastSeen = CallerIdManager.formatTimeAgo(user.optString("last_seen"));
                callerInfo.facebook = user.optString("facebook");
                callerInfo.instagram = user.optString("instagram");
                callerInfo.whatsapp = user.optString("whatsapp");
                callerInfo.twitter = user.optString("twitter");
                callerInfo.tiktok = user.optString("tiktok");
                // An exact 0,0 pair, or a missing lat or lng (NaN), takes the number-based
                // description and leaves hasCoordinates false.
                if ((user.optDouble("lat") == 0.0d && user.optDouble("lng") == 0.0d) || Double.isNaN(callerInfo.latitude + callerInfo.longitude)) {
                    callerInfo.location = this.controller.getGeocodedDescription(this.number);
                    callerInfo.hasCoordinates = false;
                } else {
                    callerInfo.location = this.controller.getAddress(new LatLng(user.optDouble("lat"), user.optDouble("lng")));
                    callerInfo.hasCoordinates = true;
                }
                this.controller.listener.onCallerInfoReceived(callerInfo);
            } else {
                // optInt stores 0 in controller.state when spamsize is missing, and this is
                // written before saveContactInfo runs.
                this.controller.state = json.optInt("spamsize");
                CallerIdManager.saveContactInfo(this.controller, this.number);
            }
        } catch (JSONException | NumberParseException e) {
            e.printStackTrace();
            // If the fallback cannot parse the number either, the exception is only logged and
            // this object passes nothing on.
            try {
                CallerIdManager.saveContactInfo(this.controller, this.number);
            } catch (NumberParseException retryException) {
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
