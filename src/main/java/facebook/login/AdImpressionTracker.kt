/*
 * Logs an ad impression event whose value to sum is the revenue, with the format number as the ad
 * type and USD as the currency; nothing is sent while no logger is set.
 */
package facebook.login

import ad.bridge.AdManager2
import android.os.Bundle
import com.facebook.appevents.AppEventsConstants

/**
 * Reports a paid ad impression, with its revenue, to Facebook's app events.
 */
object AdImpressionTracker {
    fun trackAdImpression(format: Int, revenue: Double) {
        val params = Bundle()
        params.putString(AppEventsConstants.EVENT_PARAM_AD_TYPE, format.toString())
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD")
        AdManager2.mFacebookAppEventsLogger?.logEvent(AppEventsConstants.EVENT_NAME_AD_IMPRESSION, revenue, params)
    }
}
