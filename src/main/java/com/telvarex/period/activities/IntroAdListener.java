/*
 * Shows the shared interstitial when it finishes loading and still reports loaded; IntroActivity
 * attaches it when Done is pressed.
 */
package com.telvarex.period.activities;

import com.telvarex.period.AdHelper;
import com.google.android.gms.ads.AdListener;

class IntroAdListener extends AdListener {

    final IntroActivity activity;

    IntroAdListener(IntroActivity activity) {
        this.activity = activity;
    }

    public void onAdLoaded() {
        if (AdHelper.getInterstitialAd().isLoaded()) {
            AdHelper.getInterstitialAd().show();
        }
    }
}
