// Stand-in for what Odeeo tells of an ad impression.
package io.odeeo.sdk.callbackData;

import io.odeeo.sdk.AdUnit;

public class ImpressionData {
    private final double payableAmount;
    private final AdUnit.PlacementType placementType;

    public ImpressionData(double payableAmount, AdUnit.PlacementType placementType) {
        this.payableAmount = payableAmount;
        this.placementType = placementType;
    }

    public double getPayableAmount() {
        return payableAmount;
    }

    public AdUnit.PlacementType getPlacementType() {
        return placementType;
    }

    @Override
    public String toString() {
        return "ImpressionData(" + placementType + ", " + payableAmount + ")";
    }
}
