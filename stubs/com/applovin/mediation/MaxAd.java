// Stand-in for an ad that AppLovin MAX serves.
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;

public class MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final double revenue;
    private final MaxNativeAd nativeAd;

    public MaxAd(String adUnitId, MaxAdFormat format, double revenue, MaxNativeAd nativeAd) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.revenue = revenue;
        this.nativeAd = nativeAd;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public double getRevenue() {
        return revenue;
    }

    /**
     * This is always "AppLovin" in this stub, unlike AppLovin MAX, which names the network that
     * served the ad.
     */
    public String getNetworkName() {
        return "AppLovin";
    }

    /**
     * This is always null in this stub, unlike AppLovin MAX, which gives the placement that was
     * set.
     */
    public String getPlacement() {
        return null;
    }

    public MaxNativeAd getNativeAd() {
        return nativeAd;
    }
}
