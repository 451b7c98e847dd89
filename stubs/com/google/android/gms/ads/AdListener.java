package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads, which cannot be had here: the callbacks an ad reports to.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
