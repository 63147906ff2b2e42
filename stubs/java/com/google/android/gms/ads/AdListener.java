package com.google.android.gms.ads;

/**
 * Stand-in for play-services-ads' AdListener (not served here): every callback does nothing
 * until the app overrides it.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
