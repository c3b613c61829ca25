// Stand-in for an ad revenue report to Adjust.
package com.adjust.sdk;

public class AdjustAdRevenue {
    public Double revenue;

    public AdjustAdRevenue(String source) {
    }

    public void setRevenue(Double revenue, String currency) {
        this.revenue = revenue;
    }

    /**
     * Ignored in this stub, unlike Adjust, which reports the network with the revenue.
     */
    public void setAdRevenueNetwork(String network) {
    }

    public void setAdRevenueUnit(String unit) {
    }

    public void setAdRevenuePlacement(String placement) {
    }

    public void addPartnerParameter(String key, String value) {
    }
}
