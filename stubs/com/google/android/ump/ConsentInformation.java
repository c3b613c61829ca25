// Stand-in for the consent state of the User Messaging Platform.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
    /** When set, consent updates fail with this error. */
    public static FormError updateError;

    private boolean canRequestAds;

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    /**
     * Answers synchronously, inside this call; the real User Messaging Platform calls back later.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        if (updateError != null) {
            canRequestAds = false;
            onFailure.onConsentInfoUpdateFailure(updateError);
        } else {
            canRequestAds = true;
            onSuccess.onConsentInfoUpdateSuccess();
        }
    }

    public boolean canRequestAds() {
        return canRequestAds;
    }
}
