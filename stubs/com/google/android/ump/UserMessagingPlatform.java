// Stand-in for Google's User Messaging Platform (consent). Google's consent server can't be
// reached from here: the device is taken to be where no consent form is required, unless a test
// sets the error that the update reports.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    private static final ConsentInformation consentInformation = new ConsentInformation();

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, OnConsentFormDismissedListener listener) {
        // Never shows a form and calls back inline, ignoring the activity.
        listener.onConsentFormDismissed(null);
    }
}
