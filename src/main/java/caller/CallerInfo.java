/*
 * A serializable record of one looked-up number, sent as an intent extra, with every field public
 * and mutable. Numeric fields start at 0 and booleans at false. Because 0, 0 is also the default
 * position, latitude and longitude mean something only when hasCoordinates is true.
 */
package caller;

import java.io.Serializable;

/**
 * One looked-up number, passed to the lookup screen in the intent. Text fields that a lookup
 * leaves unset stay "", never null (callerName aside: null when the server has no name).
 */
public class CallerInfo implements Serializable {
    public String phoneNumber = "";
    public String callerName;
    public String contactName = "";
    public String lookupKey = "";
    public boolean verified;
    public int spamCount;
    public String operator = "";
    public String email = "";
    public String type = "";
    public int suggestionCount;
    public double latitude;
    public double longitude;
    public boolean hasCoordinates;
    public String location = "";
    public String photoUrl = "";
    public String lastSeen = "";
    public String facebook = "";
    public String instagram = "";
    public String twitter = "";
    public String tiktok = "";
    public String whatsapp = "";
}
