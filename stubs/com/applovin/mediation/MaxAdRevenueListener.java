// Stand-in for AppLovin MAX's revenue listener: it hears each paid impression.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
