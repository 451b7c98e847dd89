/*
 * Keeps one static banner ad and one static interstitial ad, sets their ad unit ids and starts a
 * load for each, so later callers get the same instances through the getters.
 */
package com.telvarex.period;

import android.os.Build;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdHelper {
	
	private static AdView bannerAd;
	
	private static InterstitialAd interstitialAd;
	
	public static AdView getBannerAd() {
		return bannerAd;
	}
	
	public static void loadBannerAd (AdView adView) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// setLayerType exists only from API 11, so older releases skip it and keep their
			// default layer type.
			adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		
		bannerAd = adView;
		bannerAd.setAdUnitId("BANNER_AD_UNIT_ID");
		bannerAd.setAdSize(AdSize.SMART_BANNER);

		AdRequest adRequest = new AdRequest.Builder().build();

		// Inicia la carga del Anuncio
		try {
			// A synchronous failure is only printed, so the banner stays assigned but unloaded.
			bannerAd.loadAd(adRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadInterstitialAd (InterstitialAd adView) {
		interstitialAd = adView;
		interstitialAd.setAdUnitId("INTERSTITIAL_AD_UNIT_ID");

		AdRequest adRequest = new AdRequest.Builder().build();

		try {
			interstitialAd.loadAd(adRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static InterstitialAd getInterstitialAd() {
		return interstitialAd;
	}

}
