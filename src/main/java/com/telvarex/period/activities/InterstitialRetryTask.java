/*
 * Runnable that makes the owner's activity load a new interstitial; loadInterstitialAd also
 * attaches a new InterstitialAdListener, so failures keep retrying.
 */
package com.telvarex.period.activities;

class InterstitialRetryTask implements Runnable {

    final InterstitialAdListener owner;

    InterstitialRetryTask(InterstitialAdListener interstitialAdlistener) {
        this.owner = interstitialAdlistener;
    }

    public void run() {
        owner.activity.loadInterstitialAd();
    }
}
