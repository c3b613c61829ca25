// Stand-in for AppLovin MAX's banner view: a real view. A load serves an ad on the main thread,
// its revenue, then the ad loaded as its own message, or the error a test has set.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * Ignored in this stub, unlike AppLovin MAX, which passes the parameter to the banner.
     */
    public void setExtraParameter(String key, String value) {
    }

    /**
     * No refresh ever happens in this stub, so each ad comes only from loadAd. AppLovin MAX
     * reloads banners on its own.
     */
    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }

    public void loadAd() {
        AppLovinSdk.postToMain(() -> {
            MaxError error = AppLovinSdk.loadError;
            if (error != null) {
                listener.onAdLoadFailed(adUnitId, error);
                return;
            }
            MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.BANNER, AppLovinSdk.adRevenue, null);
            MaxAdRevenueListener paidListener = revenueListener;
            if (paidListener != null) {
                AppLovinSdk.postToMain(() -> paidListener.onAdRevenuePaid(ad));
            }
            AppLovinSdk.postToMain(() -> {
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            });
        });
    }

    public void destroy() {
        listener = null;
        revenueListener = null;
    }
}
