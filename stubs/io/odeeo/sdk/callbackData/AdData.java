// Stand-in for what Odeeo tells of an available ad.
package io.odeeo.sdk.callbackData;

public class AdData {
    public final String placementId;

    public AdData(String placementId) {
        this.placementId = placementId;
    }
}
