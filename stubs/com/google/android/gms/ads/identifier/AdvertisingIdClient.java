// Stand-in for Google Play services' advertising id. The device has no Play services unless a
// test sets an advertising id; until then the lookup fails as it does on such a device.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

public class AdvertisingIdClient {

    /** The device's advertising id; none unless a test sets it. */
    public static String advertisingId;

    public static Info getAdvertisingIdInfo(Context context) throws GooglePlayServicesNotAvailableException {
        if (advertisingId == null) {
            throw new GooglePlayServicesNotAvailableException(1);
        }
        // Limit-ad-tracking is always off here, while Play services reports the user's setting.
        return new Info(advertisingId, false);
    }

    public static class Info {
        private final String id;
        private final boolean limitAdTracking;

        public Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }
}
