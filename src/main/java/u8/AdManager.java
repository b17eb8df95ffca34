/*
 * Starts loading an interstitial ad when it is built, and through showAd hands control back to the
 * activity, which it treats as an OpenLookupListener.
 */
package u8;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import z8.OpenLookupListener;

/**
 * Ads for one screen. The interstitial starts loading at once; BaseActivity shows it when it opens
 * the lookup screen, and stays without it while it is not loaded.
 */
public class AdManager {
    public final Activity context;
    public InterstitialAd interstitial;

    /** The activity must implement OpenLookupListener, which showAd calls. */
    public AdManager(Activity context) {
        this.context = context;
        // The load runs asynchronously, so the constructor returns before any result arrives.
        InterstitialAd.load(context, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // Only a successful load assigns the field, so it stays null until then
                        // and remains null after a failed load.
                        interstitial = interstitialAd;
                    }
                });
    }

    /** The ad step is over (or there is none): the activity opens the lookup screen. */
    public void showAd() {
        ((OpenLookupListener) context).openLookupWhenReady();
    }
}
