/*
 * Starts the Mobile Ads SDK with the given activity. Only in the completion callback does it log,
 * set AdRevenueAdapter.initialized, check the ad cache and report the SDK init to analytics.
 */
package ads.adapter

import ad.bridge.AdCacheManager
import android.app.Activity
import app.share.AnalyticsTracker
import app.share.Logger2
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import crypto.StringDecryptor

class SdkInitTask(private val activity: Activity?) {

    fun initialize() {
        MobileAds.initialize(activity) { status -> onSdkInitialized(status) }
    }

    private fun onSdkInitialized(initializationStatus: InitializationStatus) {
        Logger2.log(StringDecryptor.decrypt("", ""))
        AdRevenueAdapter.initialized = true

        // Check the ad cache once the AdMob SDK is initialized
        AdCacheManager.checkAdCache()

        AnalyticsTracker.trackSDKInit(StringDecryptor.decrypt("", ""))
    }
}
