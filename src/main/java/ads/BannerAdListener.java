/*
 * An ad listener bound to one banner and one container. When that banner reports it has loaded,
 * the listener empties the container and puts the banner in, so the slot changes only once there
 * is an ad to show.
 */
package ads;

import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import u8.AdManager;

/** Puts the banner into its container once it has loaded, replacing whatever was there. */
public class BannerAdListener extends AdListener {
    public final AdManager adManager;
    public final FrameLayout container;
    public final AdView adView;

    public BannerAdListener(AdManager adManager, FrameLayout container, AdView adView) {
        this.adManager = adManager;
        this.container = container;
        this.adView = adView;
    }

    @Override
    public void onAdLoaded() {
        // Clearing first drops whatever the slot held before; addView throws if adView still has
        // another parent.
        container.removeAllViews();
        container.addView(adView);
    }
}
