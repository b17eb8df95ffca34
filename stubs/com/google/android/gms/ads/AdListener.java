// Stand-in for Google Mobile Ads' AdListener (not served): banner load events.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
