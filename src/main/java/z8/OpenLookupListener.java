/*
 * A single-method callback that AdManager.showAd calls to open the lookup screen.
 */
package z8;

/** Called when the ad step is over, or there was none, to open the lookup screen. */
public interface OpenLookupListener {
    void openLookupWhenReady();
}
