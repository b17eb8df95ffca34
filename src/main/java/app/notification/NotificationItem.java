/*
 * Holds one notification's display fields as public strings; NotificationResponseListener fills
 * them and NotificationAdapter reads them.
 */
package app.notification;

public class NotificationItem {

    public String title, message, buttonText, link, time, icon;
}
