/*
 * Acts as an AdFactory that builds only AdMob banner ads, starts SDK initialization in the
 * background and reports ad revenue to Firebase Analytics. init launches SdkInitTask unless
 * initialized is already true, and isInitSuccess reads the same flag. trackAC3 logs each paid
 * event and keeps a running revenue total in PreferenceStore, emitting a second event once that
 * total reaches a threshold.
 */
package ads.adapter

import ad.base.Ad
import ad.base.AdFactory
import ad.bridge.AdManager2
import app.share.PreferenceStore
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.preference.PreferenceManager
import com.google.android.gms.ads.AdValue
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import crypto.StringDecryptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object AdRevenueAdapter : AdFactory() {

    /**
     * Read by init and isInitSuccess; nothing in this object sets it to true.
     */
    @JvmField
    var initialized = false

    /**
     * Of all the create methods, only createBannerAd returns an instance, so callers must handle
     * null for every other format.
     */
    override fun createSplashAd(): Ad? {
        return null
    }

    override fun createInsertAd(): Ad? {
        return null
    }

    override fun createRewardAd(): Ad? {
        return null
    }

    override fun createBannerAd(): Ad {
        return AdmobBannerAd()
    }

    override fun createNativeAd(): Ad? {
        return null
    }

    override fun createVideoAd(): Ad? {
        return null
    }

    override fun createAudioBannerAd(): Ad? {
        return null
    }

    override fun createAudioRewardedBannerAd(): Ad? {
        return null
    }

    override fun createAudioIconAd(): Ad? {
        return null
    }

    override fun createAudioRewardedIconAd(): Ad? {
        return null
    }

    override fun createCustomAd(): Ad? {
        return null
    }

    /**
     * Copies one string from the application's default SharedPreferences into a new Bundle under a
     * single key, so AdManager2.mApplication must be set before this is called.
     */
    fun createNetworkExtrasBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString(
            StringDecryptor.decrypt("", ""),
            PreferenceManager.getDefaultSharedPreferences(AdManager2.mApplication).getString(
                StringDecryptor.decrypt("", ""),
                StringDecryptor.decrypt("", ""),
            )
        )
        return bundle
    }

    override fun init(activity: Activity?, configJson: String) {
        if (!initialized) {
            // A fresh scope on Dispatchers.IO makes init return at once, and the configJson
            // argument is not used.
            CoroutineScope(Dispatchers.IO).launch { SdkInitTask(activity).initialize() }
        }
    }

    override fun destroy(context: Context) {}
    override fun isInitSuccess(): Boolean {
        return initialized
    }

    fun trackAC3(adValue: AdValue) {
        val firebaseAnalytics = Firebase.analytics
        val params = Bundle()
        // valueMicros counts millionths of the currency unit, so 2500 micros become 0.0025.
        val value = adValue.valueMicros / 1000000.0
        params.putDouble(StringDecryptor.decrypt("", ""), value)
        params.putString(
            StringDecryptor.decrypt("", ""),
            StringDecryptor.decrypt("", "")
        )
        params.putString(
            StringDecryptor.decrypt("", ""), when (adValue.precisionType) {
                0 -> StringDecryptor.decrypt("", "")
                1 -> StringDecryptor.decrypt("", "")
                2 -> StringDecryptor.decrypt("", "")
                3 -> StringDecryptor.decrypt("", "")
                else -> StringDecryptor.decrypt("", "")
            }
        )
        firebaseAnalytics.logEvent(StringDecryptor.decrypt("", ""), params)
        // Revenue is accumulated until it reaches the threshold, then reported and reset
        val totalRevenue = PreferenceStore.getInstance()
            .getFloat(StringDecryptor.decrypt("", ""), 0f) + value.toFloat()
        // Example: a stored 0.008 plus 0.0025 gives 0.0105, which passes 0.01, so it is logged and
        // the store is reset to 0; a total of 0.009 would only be saved.
        if (totalRevenue >= 0.01f) {
            val params2 = Bundle()
            params2.putDouble(
                StringDecryptor.decrypt("", ""),
                totalRevenue.toDouble()
            )
            params2.putString(
                StringDecryptor.decrypt("", ""),
                StringDecryptor.decrypt("", "")
            )
            firebaseAnalytics.logEvent(StringDecryptor.decrypt("", ""), params2)
            PreferenceStore.getInstance()
                .save(StringDecryptor.decrypt("", ""), 0f)
        } else {
            PreferenceStore.getInstance()
                .save(StringDecryptor.decrypt("", ""), totalRevenue)
        }
    }
}
