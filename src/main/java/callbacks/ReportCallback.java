/*
 * Carries no data; it only signals that the report arrived.
 */
package callbacks;

/** A spam report has reached the server. */
public interface ReportCallback {
    void onReportSent();
}
