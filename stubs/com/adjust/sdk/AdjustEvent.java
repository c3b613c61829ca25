// Stand-in for an Adjust event.
package com.adjust.sdk;

public class AdjustEvent {
    public final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    /**
     * Ignored in this stub, unlike Adjust, which sends the revenue with the event.
     */
    public void setRevenue(double revenue, String currency) {
    }
}
