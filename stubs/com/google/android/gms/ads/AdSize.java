package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads, which cannot be had here: a banner size.
 */
public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
}
