/*
 * Asks Google's User Messaging Platform for consent and reports through the shared callback
 * whether ads may be requested. requestConsentInfoUpdate stores the callback and starts a consent
 * info update. When the update succeeds, the consent form is loaded and shown if required, and
 * closing the form reaches onConsentFormDismissed. A failed update goes to onConsentFormError,
 * which reports false. Every answer goes to the single callback field, so a later request replaces
 * the listener of an earlier one.
 */
package consent

import ad.bridge.AdManager2
import android.app.Activity
import crypto.StringDecryptor
import app.share.Logger2
import com.example.ad_lib.sdk.bean.WCallback
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

object ConsentHelper {

    /**
     * Set by requestConsentInfoUpdate and read by both result handlers; null until the first
     * request, in which case results are dropped.
     */
    var callback: WCallback<Boolean>? =null

    fun loadConsentFormIfRequired(activity: Activity, consentInformation: ConsentInformation) {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
            onConsentFormDismissed(consentInformation, formError)
        }
    }

    fun requestConsentInfoUpdate(activity: Activity, callback: WCallback<Boolean>) {
        this.callback = callback
        ConsentDebugSettings.Builder(activity).setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA).addTestDeviceHashedId(StringDecryptor.decrypt("","")).build()
        val build = ConsentRequestParameters.Builder().build()
        val consentInformation = UserMessagingPlatform.getConsentInformation(AdManager2.mApplication)
        consentInformation.requestConsentInfoUpdate(activity, build, {
            loadConsentFormIfRequired(
                activity,
                consentInformation
            )
        }) { formError ->
            onConsentFormError(formError)
        }
        // Checked right away, before the asynchronous update above finishes, so it reflects the
        // consent already stored on the device.
        if (consentInformation.canRequestAds()) {
            this.callback?.onCall(true)
        }
    }

    /**
     * A form error reports false; with no error, true is reported only when ads can be requested,
     * and otherwise nothing is reported.
     */
    fun onConsentFormDismissed(consentInformation: ConsentInformation, formError: FormError?) {
        if (formError != null) {
            Logger2.log(
                StringDecryptor.decrypt(
                    "",
                    ""
                ) + formError.errorCode + StringDecryptor.decrypt(
                    "",
                    ""
                ) + formError.message
            )
            callback?.onCall(false)
        } else if (consentInformation.canRequestAds()) {
            callback?.onCall(true)
        }
    }


    fun onConsentFormError(formError: FormError) {
        Logger2.log(
            StringDecryptor.decrypt(
                "",
                ""
            ) + formError.errorCode + StringDecryptor.decrypt(
                "",
                ""
            ) + formError.message
        )
        callback?.onCall(false)
    }
}
