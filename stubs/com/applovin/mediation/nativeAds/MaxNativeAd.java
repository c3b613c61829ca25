// Stand-in for the content of a native ad that AppLovin MAX serves.
package com.applovin.mediation.nativeAds;

public class MaxNativeAd {
    private boolean expired;

    public boolean isExpired() {
        return expired;
    }

    public void expire() {
        expired = true;
    }
}
