// Stand-in for Google Mobile Ads' AdListener (Play services ads can't be had here): hears that an ad has loaded.
package com.google.android.gms.ads;

/**
 * The Mobile Ads AdListener also has onAdFailedToLoad and onAdClosed, which this stub lacks.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }
}
