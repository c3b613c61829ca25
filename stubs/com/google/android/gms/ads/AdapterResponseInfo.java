// Stand-in for what Google Mobile Ads tells of the network that served an ad.
package com.google.android.gms.ads;

public class AdapterResponseInfo {
    public String getAdSourceName() {
        // Fixed here, while Google Mobile Ads names the source that actually served the ad.
        return "AdMob Network";
    }
}
