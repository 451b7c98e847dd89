/*
 * Places the banner at the bottom centre of the main screen's content layout when it loads, and
 * after a failed load posts BannerRetryTask to call loadBannerAd after 5000 ms. Each retry makes a
 * new AdView with a new listener, so failures keep retrying until one load succeeds.
 */
package com.telvarex.period.activities;

import android.os.Handler;
import android.widget.RelativeLayout;

import com.telvarex.period.AdHelper;
import com.telvarex.period.R;
import com.google.android.gms.ads.AdListener;

class MainBannerAdListener extends AdListener {

    final MainActivity activity;

    MainBannerAdListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onAdLoaded() {
        RelativeLayout container = (RelativeLayout) this.activity.findViewById(R.id.content);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        AdHelper.getBannerAd().setLayoutParams(params);
        // addView throws IllegalStateException when the banner already has a parent; that case is
        // printed and the layout is left as it is.
        try {
            container.addView(AdHelper.getBannerAd());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onAdFailedToLoad(int errorCode) {
        new Handler().postDelayed(new BannerRetryTask(this), 5000);
    }
}
