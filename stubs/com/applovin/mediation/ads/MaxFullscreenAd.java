// Stand-in for what AppLovin MAX's full-screen ads share. A load serves an ad on the main thread,
// or the error a test has set; a show reports it displayed, its revenue, and then hidden, each as
// its own message on the main thread.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public abstract class MaxFullscreenAd {
    protected final String adUnitId;
    private final MaxAdFormat format;
    protected MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;

    protected MaxFullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        AppLovinSdk.postToMain(() -> {
            MaxError error = AppLovinSdk.loadError;
            if (error != null) {
                loadedAd = null;
                listener.onAdLoadFailed(adUnitId, error);
            } else {
                loadedAd = new MaxAd(adUnitId, format, AppLovinSdk.adRevenue, null);
                listener.onAdLoaded(loadedAd);
            }
        });
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void showAd() {
        MaxAd ad = loadedAd;
        if (ad == null) {
            return;
        }
        loadedAd = null;
        AppLovinSdk.postToMain(() -> {
            MaxError error = AppLovinSdk.displayError;
            if (error != null) {
                listener.onAdDisplayFailed(ad, error);
                return;
            }
            listener.onAdDisplayed(ad);
            if (revenueListener != null) {
                AppLovinSdk.postToMain(() -> revenueListener.onAdRevenuePaid(ad));
            }
            AppLovinSdk.postToMain(() -> onDisplayed(ad));
            // Hidden is reported right after display in this stub, unlike AppLovin MAX, which
            // reports it only when the user closes the ad.
            AppLovinSdk.postToMain(() -> listener.onAdHidden(ad));
        });
    }

    /** What a kind of ad does between being displayed and hidden. */
    protected void onDisplayed(MaxAd ad) {
    }

    public void destroy() {
        loadedAd = null;
    }
}
