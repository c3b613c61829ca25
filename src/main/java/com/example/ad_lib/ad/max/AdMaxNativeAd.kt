/*
 * Loads and shows one AppLovin MAX native ad, and replaces it on a timer. load starts a request
 * through a reused MaxNativeAdLoader, marks the ad LOADING and attaches revenue and native
 * listeners. show builds or reuses a MaxNativeAdView and calls hideNative, which queues removal of
 * any visible native view from the activity's content view and then invokes a CleanupListener
 * given the activity, the view and this ad. startRefreshTimer arms a PausableTimer whose timeout
 * moves loadedAd into adToDestroy, sets pendingReload and reloads. destroy releases adToDestroy,
 * and process lifecycle callbacks restart or pause the timer.
 */
package com.example.ad_lib.ad.max

import crypto.StringDecryptor
import ad.base.AdEventListener
import ad.base.AdLoadType
import ad.base.NativeAdObject
import ad.bridge.AdManager
import ad.bridge.AdManager2
import adapters.applovin.AppLovinProvider
import applovin.CleanupListener
import adapters.applovin.NativeAdListener
import android.app.Activity
import android.view.ViewGroup
import androidx.core.view.children
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.billing.client.SdkSettings
import app.share.Logger2
import app.share.PausableTimer
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.example.ad_lib.R

class AdMaxNativeAd : NativeAdObject(), DefaultLifecycleObserver {
    /**
     * Created on the first load and reused by later loads, so its ad unit comes from the first
     * adPosition passed in.
     */
    @JvmField var nativeAdLoader: MaxNativeAdLoader? = null
    // 当前已加载的广告
    @JvmField var loadedAd: MaxAd? = null
    @JvmField var nativeAdView: MaxNativeAdView? = null

    // 待销毁的旧广告
    @JvmField var adToDestroy: MaxAd? = null

    // 标记：当前加载是否由刷新计时触发
    @JvmField var pendingReload = false
    /**
     * Null when no refresh is scheduled; every path that replaces it stops the old timer first.
     */
    @JvmField var refreshTimer: PausableTimer? = null
    companion object {
        /**
         * Called from the loader's revenue listener: reports onShow, then forwards network,
         * revenue, unit id, placement and format label to AppLovinProvider, using a fixed string
         * for any null field.
         */
        private fun trackShowRevenue(mAdListener: AdEventListener?, ad: MaxAd) {
            mAdListener?.onShow(StringDecryptor.decrypt("", ""))
            AppLovinProvider.instance.trackAdRevenue(
                5,
                ad.networkName ?: StringDecryptor.decrypt("", ""),
                ad.revenue,
                ad.adUnitId ?: StringDecryptor.decrypt("", ""),
                ad.placement ?: StringDecryptor.decrypt("", ""),
                ad.format.label
            )
            AppLovinProvider.instance.trackAC3(ad)
        }
        /**
         * 移除容器内正在显示的 MaxNativeAdView 并释放资源
         */
        private fun removeNativeAdViews(
            container: ViewGroup,
            ad: AdMaxNativeAd,
            isNeedCloseCall: Boolean ,
            cleanUpListener: ((Boolean)->Boolean)?
        ) {
            // Only shown MaxNativeAdView children are removed; each removal destroys the ad,
            // resets it to IDLE and optionally sends onClose. The cleanup callback gets true even
            // when nothing was removed.
            container.children.filterIsInstance<MaxNativeAdView>()
                .filter { it.isShown }
                .forEach { nativeAdView ->
                    container.removeView(nativeAdView)
                    ad.destroy()
                    ad.mAdLoadType = AdLoadType.IDLE
                    if (isNeedCloseCall) {
                        ad.mAdListener?.onClose(false, StringDecryptor.decrypt("", ""))
                    }
                }
            cleanUpListener?.invoke(true)
        }

        /**
         * Clearing loadedAd makes isReady false so load does not return early; when
         * mIsNeedShowNative is false nothing reloads and the timer is not re-armed here.
         */
        fun onRefreshTimeout(ad: AdMaxNativeAd) {
            if (AdManager.mIsNeedShowNative) {
                Logger2.log(StringDecryptor.decrypt("", ""))
                ad.pendingReload = true
                ad.adToDestroy = ad.loadedAd
                ad.loadedAd = null
                ad.reLoadAd()
            } else {
                Logger2.log(StringDecryptor.decrypt("", ""))
            }
        }
    }


    override fun getAdType(): String
        = StringDecryptor.decrypt("", "")

    override fun isReady(): Boolean
        = loadedAd != null&& loadedAd!!.nativeAd != null&& !loadedAd!!.nativeAd!!.isExpired

    /**
     * Each instance registers itself with the process lifecycle so onStart and onPause can drive
     * refreshTimer.
     */
    init {
        // 注册生命周期观察者
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * 加载原生（广告）
     * 纯加载，不展示
     */
    override fun load(adPosition: String, adListener: AdEventListener?) {
        // Position and listener are stored before the early returns, so reLoadAd always uses the
        // latest values.
        mAdPosition = adPosition
        mAdListener = adListener
        if (isReady()) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }
        if (mAdLoadType == AdLoadType.LOADING) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }

        // Stopping the refresh timer here keeps a refresh from firing while this request is in
        // flight.
        refreshTimer?.stop()
        refreshTimer = null
        startAdLoadTimeOut()
        // 加载广告
        mAdLoadType = AdLoadType.LOADING
        mStartLoadTimeMills = System.currentTimeMillis()
        if (nativeAdLoader == null) nativeAdLoader = MaxNativeAdLoader(adPosition, AdManager2.mApplication)
        nativeAdLoader!!.setRevenueListener { ad: MaxAd ->
            trackShowRevenue(adListener, ad)
        }
        nativeAdLoader?.setNativeAdListener(NativeAdListener(this, adListener))
        nativeAdLoader?.loadAd()
        // onLoad is reported when the request is issued, not when an ad arrives.
        adListener?.onLoad()
    }


    /**
     * 展示原生
     */
    override fun show(fromType: String) {
        val activity: Activity? = AdManager2.activityRef.get()
        // Nothing happens when no ad is ready or the activity reference is gone.
        if (isReady() && activity != null) {
            // 在显示前移除另一个可见的原生广告
            val adView: MaxNativeAdView
            // A view bound to the custom layout is built only when nativeAdView is null; otherwise
            // the stored view is reused.
            if (nativeAdView == null) {
                Logger2.log(StringDecryptor.decrypt("", ""))
                val binder: MaxNativeAdViewBinder = MaxNativeAdViewBinder.Builder(R.layout.wsdk_native_custom_ad_view)
                    .setTitleTextViewId(R.id.title_text_view)
                    .setBodyTextViewId(R.id.body_text_view)
                    .setAdvertiserTextViewId(R.id.advertiser_text_view)
                    .setIconImageViewId(R.id.icon_image_view)
                    .setMediaContentViewGroupId(R.id.media_view_container)
                    .setOptionsContentViewGroupId(R.id.options_view)
                    .setStarRatingContentViewGroupId(R.id.star_rating_view)
                    .setCallToActionButtonId(R.id.cta_button)
                    .build()
                adView = MaxNativeAdView(binder, AdManager2.mApplication)
            } else {
                Logger2.log(StringDecryptor.decrypt("", ""))
                adView = nativeAdView!!
            }
            // With isNeedCloseCall false, any visible native view is cleared without onClose
            // before CleanupListener receives the new view.
            hideNative(
                false,
                CleanupListener(
                    activity,
                    adView,
                    this
                )
            )

        }
    }

    /**
     * 原生销毁
     */
    override fun destroy() {
        refreshTimer?.stop()
        refreshTimer = null
        // Only the parked old ad is released; loadedAd is left untouched.
        if (adToDestroy != null) {
            // 显式销毁 adToDestroy，然后清空
            if (nativeAdLoader != null) {
                nativeAdLoader!!.destroy(adToDestroy)
            }
            adToDestroy = null
        }
    }

    override fun hideNative(
        isNeedCloseCall: Boolean,
        cleanUpListener: ((Boolean)->Boolean)?
    ) {
        val activity: Activity? = AdManager2.activityRef.get()
        if (activity == null) return
        val container: ViewGroup? = activity.findViewById(android.R.id.content)
        if (container == null) return
        // Posting defers the removal to the container's message queue, after the current frame's
        // work.
        container.post {
            removeNativeAdViews(container, this@AdMaxNativeAd , isNeedCloseCall,cleanUpListener)
        }
    }

    /**
     * 重新加载广告
     */
    override fun reLoadAd() {
        // Reloads with the position and listener from the last load call.
        load(mAdPosition, mAdListener)
    }

    /**
     * 按配置的刷新间隔启动刷新计时器，间隔不大于 0 时不启动
     */
    fun startRefreshTimer() {
        // A setting of 30 gives 30000 ms; 0 or a negative value returns early and leaves any
        // existing timer as it is.
        val interval =
            SdkSettings.sdk_native_refresh_second * 1000L // 转换为毫秒
        Logger2.log(StringDecryptor.decrypt("", "") + interval)
        if (interval <= 0L) return
        refreshTimer?.stop()
        refreshTimer = null
        refreshTimer =
            PausableTimer(interval) { onRefreshTimeout(this@AdMaxNativeAd) }
        refreshTimer?.start()
    }

    override fun onStart(owner: LifecycleOwner) {
        // Resumes the timer when the process returns to the foreground; does nothing when no timer
        // is set.
        refreshTimer?.start()
        Logger2.log(StringDecryptor.decrypt("", ""))
    }

    override fun onPause(owner: LifecycleOwner) {
        // Pauses the countdown while the process is in the background, so elapsed time is kept.
        refreshTimer?.pause()
        Logger2.log(StringDecryptor.decrypt("", ""))
    }
}
