package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Mobile Ads, which cannot be had here. No ad is ever served: loading one
 * reports ERROR_CODE_NO_FILL to the listener on the main thread, after the caller has set it.
 */
public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    void load(final AdSource source) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (source.getAdListener() != null) {
                    source.getAdListener().onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    interface AdSource {
        AdListener getAdListener();
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
