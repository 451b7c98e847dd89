/*
 * Shows the shared interstitial once it reports loaded; on a failed load it posts an
 * InterstitialRetryTask on a Handler for the current thread, which reloads after 5000 ms.
 */
package com.telvarex.period.activities;

import android.os.Handler;

import com.telvarex.period.AdHelper;
import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener {

    final MainActivity activity;

    InterstitialAdListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onAdLoaded() {
        // The isLoaded check guards show against an ad that is no longer ready when the callback
        // runs.
        if (AdHelper.getInterstitialAd().isLoaded()) {
            AdHelper.getInterstitialAd().show();
        }
    }

    public void onAdFailedToLoad(int errorCode) {
        new Handler().postDelayed(new InterstitialRetryTask(this), 5000);
    }
}
