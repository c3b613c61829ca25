/*
 * Acts as the singleton ad factory for Odeeo audio ads. init sets the SDK log level and init
 * listener, starts the SDK, then asynchronously passes the Adjust ad id to Odeeo as an extended
 * user id. It registers a process lifecycle observer on the UI thread, so resume and pause reach
 * the SDK. The factory builds only the two audio banner and two audio icon types and returns null
 * for every other format. trackAdRevenue keeps a persisted count per ad type and reports each
 * event to analytics and to Adjust.
 */
package com.example.ad_lib.ad.odeeo

import crypto.StringDecryptor
import ad.base.Ad
import ad.base.AdFactory
import ad.bridge.AdManager2
import ad.bridge.AdTypes
import ad.odeeo.OdeeoAudioBannerAd
import ad.odeeo.AudioIconAd
import ad.odeeo.RewardedAudioBannerAd
import ad.odeeo.RewardedAudioIconAd
import ad.odeeo.SdkInitListener
import android.app.Activity
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.share.AdConstants
import app.share.AnalyticsTracker
import app.share.Logger2
import app.share.PreferenceStore
import app.share.AdapterBase.runOnUIThread
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import io.odeeo.sdk.AdUnit
import io.odeeo.sdk.OdeeoSDK
import io.odeeo.sdk.common.LogLevel

object OdeeoBusiness : AdFactory(), DefaultLifecycleObserver {
    /**
     * The extended id is stored under a fixed key; the value may be null when Adjust has no ad id.
     */
    private fun setExtendedUserId(value: String?) {
        OdeeoSDK.setExtendedUserId(StringDecryptor.decrypt("", ""), value)
    }

    override fun init(
        activity: Activity?, appKey: String
    ) {
        OdeeoSDK.setLogLevel(if (AdManager2.isOpenLog) LogLevel.Debug else LogLevel.None)
        Logger2.log(StringDecryptor.decrypt("", "") + appKey)
        OdeeoSDK.setOnInitializationListener(SdkInitListener())
        OdeeoSDK.initialize(activity, appKey)

        // The ad id arrives through a callback, so it may be set after init has returned.
        Adjust.getAdid {
            setExtendedUserId(it)
        }
        // Lifecycle observers must be added on the main thread, which is why registration is
        // posted to the UI thread.
        runOnUIThread {

            registerLifecycleObserver()
        }
    }

    private fun registerLifecycleObserver() {

        // 注册生命周期观察者
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun isInitSuccess(): Boolean
        = OdeeoSDK.isInitialized()

    override fun createAudioBannerAd(): Ad {
        return OdeeoAudioBannerAd()
    }

    override fun createAudioIconAd(): Ad {
        return AudioIconAd()
    }

    /**
     * A null result tells callers this network does not provide the format.
     */
    override fun createSplashAd(): Ad? {
        return null
    }

    override fun createInsertAd(): Ad? {
        return null
    }

    override fun createVideoAd(): Ad? {
        return null
    }

    override fun createNativeAd(): Ad? {
        return null
    }
    override fun createBannerAd(): Ad? {
        return null
    }

    override fun createCustomAd(): Ad? {
        return null
    }

    override fun createAudioRewardedBannerAd(): Ad {
        return RewardedAudioBannerAd()
    }

    override fun createAudioRewardedIconAd(): Ad {
        return RewardedAudioIconAd()
    }

    override fun createRewardAd(): Ad? {
        return null
    }

    fun getAdType(placementType: AdUnit.PlacementType): String {
        // The when covers all four placement types with no else, so a new type needs its own
        // branch.
        return when (placementType) {
            AdUnit.PlacementType.AudioBannerAd -> StringDecryptor.decrypt("", "")
            AdUnit.PlacementType.RewardedAudioBannerAd -> StringDecryptor.decrypt("", "")
            AdUnit.PlacementType.AudioIconAd -> StringDecryptor.decrypt("", "")
            AdUnit.PlacementType.RewardedAudioIconAd -> StringDecryptor.decrypt("", "")
        }
    }

    fun trackAdRevenue(revenue: Double, adType: String, placementType: String) {
        val adTypeValue = AdTypes.getAdTypeValue(adType)
        // The key is a fixed prefix plus the type value, so each ad type counts separately; a
        // stored 4 becomes 5, and the first event gives 0 + 1 = 1.
        val count = PreferenceStore.getInstance().getInt(
            StringDecryptor.decrypt(
                "", ""
            ) + adTypeValue, 0
        ) + 1
        PreferenceStore.getInstance().save(
            StringDecryptor.decrypt(
                "", ""
            ) + adTypeValue, count
        )
        AnalyticsTracker.trackAudioAd(AdConstants.AUDIO_AD, adType, revenue, count)

        // Source, currency and network are fixed strings; only revenue and placement come from the
        // caller.
        val adRevenue = AdjustAdRevenue(
            StringDecryptor.decrypt(
                "", ""
            )
        )
        adRevenue.setRevenue(revenue, StringDecryptor.decrypt("", ""))
        adRevenue.setAdRevenueNetwork(
            StringDecryptor.decrypt(
                "", ""
            )
        )
        adRevenue.setAdRevenuePlacement(placementType)
        Adjust.trackAdRevenue(adRevenue)
    }

    /**
     * Forwards foreground state to the SDK after the default observer handling.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        OdeeoSDK.onResume()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        OdeeoSDK.onPause()
    }

    override fun destroy(context: Context) {

    }
}
