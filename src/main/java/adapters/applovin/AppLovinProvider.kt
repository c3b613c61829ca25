/*
 * Acts as the AppLovin MAX ad factory and revenue reporter. The create methods return the
 * interstitial, rewarded, native, app-open and banner ads, while the audio, video and custom kinds
 * return null. init runs initSdk on a single-thread executor. When the SDK calls back,
 * onSdkInitialized sets sdkInitialized, checks the ad cache and registers splash lifecycle
 * callbacks. Ad objects reach trackAdRevenue and trackAC3 through the shared instance on each paid
 * impression, and these send the revenue to preferences, AnalyticsTracker, Adjust, Firebase and
 * AdImpressionTracker.
 */
package adapters.applovin

import ad.base.Ad
import ad.base.AdFactory
import ad.bridge.AdCacheManager
import ad.bridge.AdManager2
import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.anythink.core.api.ATSDK
import com.applovin.mediation.MaxAd
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.example.ad_lib.ad.SplashManager
import com.example.ad_lib.ad.max.AdMaxNativeAd
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import crypto.StringDecryptor
import facebook.login.AdImpressionTracker
import app.share.AnalyticsTracker
import app.share.Logger2
import app.share.PreferenceStore
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class AppLovinProvider : AdFactory() {
    override fun createInsertAd(): Ad {
        return AppLovinInterstitialAd()
    }

    override fun createRewardAd(): Ad {
        return AppLovinRewardedAdapter()
    }

    override fun createNativeAd(): Ad {
        return AdMaxNativeAd()
    }

    override fun createSplashAd(): Ad {
        return AppOpenAd()
    }

    override fun createBannerAd(): Ad {
        return BannerAd()
    }

    override fun createAudioRewardedIconAd(): Ad? {
        return null
    }

    override fun createAudioRewardedBannerAd(): Ad? {
        return null
    }

    override fun createAudioIconAd(): Ad? {
        return null
    }

    override fun createAudioBannerAd(): Ad? {
        return null
    }

    override fun createVideoAd(): Ad? {
        return null
    }

    override fun createCustomAd(): Ad? {
        return null
    }

    /**
     * A new executor is created for each call and passed to initSdk, so it can be shut down once
     * initialize has been called.
     */
    override fun init(act: Activity?, key: String) {
        Logger2.log(StringDecryptor.decrypt("", ""))
        val executor = Executors.newSingleThreadExecutor()
        executor.execute { initSdk(key, act, executor) }
    }

    /**
     * Reads the companion flag, which only becomes true in onSdkInitialized.
     */
    override fun isInitSuccess(): Boolean {
        return sdkInitialized
    }

    override fun destroy(context: Context) {
    }

    /**
     * Keeps an impression counter in preferences for each mediation. The key is a fixed prefix
     * followed by mediationId, so each mediation id is counted separately, starting from 0 when no
     * value is stored.
     */
    fun trackAdRevenue(
        mediationId: Int,
        network: String?,
        revenue: Double,
        adUnitId: String,
        adUnitName: String,
        adFormat: String
    ) {
        val key = StringDecryptor.decrypt("", "") + mediationId
        val currentCount = PreferenceStore.getInstance().getInt(key, 0)
        val updatedCount = currentCount + 1
        PreferenceStore.getInstance().save(key, updatedCount)
        // The tracker receives revenue multiplied by 1000 (for example, 0.002 becomes 2.0)
        // together with the updated count. Adjust receives the unscaled value.
        AnalyticsTracker.trackAdRevenue(
            mediationId,
            network,
            revenue * 1000,
            StringDecryptor.decrypt("", ""),
            updatedCount
        )
        val adRevenue = AdjustAdRevenue(StringDecryptor.decrypt("", ""))
        adRevenue.setRevenue(revenue, StringDecryptor.decrypt("", ""))
        adRevenue.setAdRevenueNetwork(network)
        adRevenue.setAdRevenueUnit(adUnitId)
        adRevenue.setAdRevenuePlacement(adUnitName)
        // The ad format and ad unit id are attached as Adjust partner parameters.
        adRevenue.addPartnerParameter(StringDecryptor.decrypt("", ""), adFormat)
        adRevenue.addPartnerParameter(StringDecryptor.decrypt("", ""), adUnitId)
        Adjust.trackAdRevenue(adRevenue)
        AdImpressionTracker.trackAdImpression(mediationId, revenue)
    }

    /**
     * Builds a log line from network, ad unit, placement, format label and revenue. It then logs
     * two Firebase events with the same bundle and adds this revenue to a running float total
     * stored in preferences.
     */
    fun trackAC3(ad: MaxAd) {
        val builder = StringBuilder()
        builder.append(StringDecryptor.decrypt("", ""))
        builder.append(ad.networkName)
        builder.append(StringDecryptor.decrypt("", ""))
        builder.append(ad.adUnitId)
        builder.append(StringDecryptor.decrypt("", ""))
        builder.append(ad.placement)
        builder.append(StringDecryptor.decrypt("", ""))
        builder.append(ad.format?.label)
        builder.append(StringDecryptor.decrypt("", ""))
        builder.append(ad.revenue)
        builder.append(';')
        Logger2.log(builder.toString())
        val analytics = Firebase.analytics
        val bundle = Bundle()
        bundle.putString(
            StringDecryptor.decrypt("", ""),
            StringDecryptor.decrypt("", "")
        )
        bundle.putString(StringDecryptor.decrypt("", ""), ad.networkName)
        bundle.putString(StringDecryptor.decrypt("", ""), ad.format.displayName)
        bundle.putString(StringDecryptor.decrypt("", ""), ad.adUnitId)
        bundle.putDouble(StringDecryptor.decrypt("", ""), ad.revenue)
        bundle.putString(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""))
        analytics.logEvent(StringDecryptor.decrypt("", ""), bundle)
        analytics.logEvent(StringDecryptor.decrypt("", ""), bundle)
        val ac3 = PreferenceStore.getInstance().getFloat(StringDecryptor.decrypt("", ""), 0.0f)
        val totalRevenue = ac3 + ad.revenue.toFloat()
        // Once the running total reaches 0.01, it is sent as its own event and reset to zero.
        // Below that, it is saved and carried into the next call. For example, 0.004 stored plus
        // 0.007 gives 0.011, which is logged and cleared.
        if (totalRevenue >= 0.01f) {
            val customBundle = Bundle()
            customBundle.putDouble(StringDecryptor.decrypt("", ""), totalRevenue.toDouble())
            customBundle.putString(
                StringDecryptor.decrypt("", ""),
                StringDecryptor.decrypt("", "")
            )
            analytics.logEvent(StringDecryptor.decrypt("", ""), customBundle)
            PreferenceStore.getInstance()
                .save(StringDecryptor.decrypt("", ""), 0.0f)
        } else {
            PreferenceStore.getInstance()
                .save(StringDecryptor.decrypt("", ""), totalRevenue)
        }
    }

    companion object {
        /**
         * Written from the SDK initialization callback and read by isInitSuccess.
         */
        @JvmField
        var sdkInitialized: Boolean = false
        /**
         * Single shared provider used by the ad classes for revenue tracking.
         */
        @JvmField
        val instance: AppLovinProvider = AppLovinProvider()

        /**
         * Sets the mediation provider and uses AdManager2.isOpenLog for verbose logging, turns off
         * ATSDK network debug logging, then starts initialization with onSdkInitialized as the
         * callback. shutdown only stops new tasks, so it does not cancel this running call.
         */
        fun initSdk(key: String, act: Activity?, executor: ExecutorService?) {
            val configBuilder =
                AppLovinSdkInitializationConfiguration.builder(key, act)
            configBuilder.setMediationProvider(StringDecryptor.decrypt("", ""))
            val sdk = AppLovinSdk.getInstance(act)
            val settings = sdk.settings
            settings.isVerboseLogging = AdManager2.isOpenLog
            ATSDK.setNetworkLogDebug(false)
            sdk.initialize(configBuilder.build()) { onSdkInitialized(it) }
            executor?.shutdown()
        }

        /**
         * Runs when the SDK reports that it is ready. The configuration argument is not read.
         */
        fun onSdkInitialized(config: AppLovinSdkConfiguration) {
            sdkInitialized = true
            Logger2.log(StringDecryptor.decrypt("", ""))
            AdCacheManager.checkAdCache()
            SplashManager.registerActivityLifecycleCallbacks()
        }
    }
}
