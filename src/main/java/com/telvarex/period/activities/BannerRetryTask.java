/*
 * Runnable that reloads the banner through the owner listener's activity; MainBannerAdListener
 * posts it after a failed banner load.
 */
package com.telvarex.period.activities;

class BannerRetryTask implements Runnable {

    final MainBannerAdListener owner;

    BannerRetryTask(MainBannerAdListener listener) {
        this.owner = listener;
    }

    public void run() {
        owner.activity.loadBannerAd();
    }
}
