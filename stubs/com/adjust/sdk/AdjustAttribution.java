// Stand-in for an Adjust attribution.
package com.adjust.sdk;

public class AdjustAttribution {
    public String campaign;
    public String creative;

    @Override
    public String toString() {
        return "AdjustAttribution(campaign=" + campaign + ", creative=" + creative + ")";
    }
}
