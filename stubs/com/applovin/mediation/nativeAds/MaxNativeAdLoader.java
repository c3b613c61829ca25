// Stand-in for AppLovin MAX's native ad loader. A load serves an ad on the main thread, or the
// error a test has set; rendering an ad into a view brings its paid impression on the main thread.
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        AppLovinSdk.postToMain(() -> {
            MaxError error = AppLovinSdk.loadError;
            if (error != null) {
                listener.onNativeAdLoadFailed(adUnitId, error);
            } else {
                listener.onNativeAdLoaded(null, new MaxAd(adUnitId, MaxAdFormat.NATIVE, AppLovinSdk.adRevenue, new MaxNativeAd()));
            }
        });
    }

    public boolean render(MaxNativeAdView view, MaxAd ad) {
        if (view == null || ad == null || ad.getNativeAd() == null || ad.getNativeAd().isExpired()) {
            return false;
        }
        if (revenueListener != null) {
            AppLovinSdk.postToMain(() -> revenueListener.onAdRevenuePaid(ad));
        }
        return true;
    }

    public void destroy(MaxAd ad) {
        if (ad != null && ad.getNativeAd() != null) {
            ad.getNativeAd().expire();
        }
    }
}
