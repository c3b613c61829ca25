// Stand-in for the Adjust attribution SDK. Adjust's server can't be reached from here: the SDK
// keeps what is tracked, and an attribution or adid exists only once a test hands one in, as the
// server would; attribution listeners hear it then.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

public class Adjust {
    public static AdjustConfig config;
    public static final List<AdjustEvent> trackedEvents = new ArrayList<>();
    public static final List<AdjustAdRevenue> trackedAdRevenues = new ArrayList<>();

    private static AdjustAttribution attribution;
    private static String adid;
    private static final List<OnAttributionReadListener> pendingAttributionReads = new ArrayList<>();

    public static void initSdk(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void getAttribution(OnAttributionReadListener listener) {
        if (attribution != null) {
            listener.onAttributionRead(attribution);
        } else {
            pendingAttributionReads.add(listener);
        }
    }

    public static void getAdid(OnAdidReadListener listener) {
        listener.onAdidRead(adid);
    }

    public static void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        trackedAdRevenues.add(adRevenue);
    }

    /**
     * Does nothing in this stub, unlike the Adjust SDK, which adds the key and value to every
     * session and event it sends.
     */
    public static void addGlobalCallbackParameter(String key, String value) {
    }

    /** What Adjust's server sends once it has attributed the install. */
    public static void receiveAttribution(AdjustAttribution newAttribution, String newAdid) {
        attribution = newAttribution;
        adid = newAdid;
        if (config != null && config.attributionChangedListener != null) {
            config.attributionChangedListener.onAttributionChanged(newAttribution);
        }
        List<OnAttributionReadListener> pending = new ArrayList<>(pendingAttributionReads);
        pendingAttributionReads.clear();
        for (OnAttributionReadListener listener : pending) {
            listener.onAttributionRead(newAttribution);
        }
    }
}
