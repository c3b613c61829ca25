/*
 * Builds a table of ad placements from the SDK configuration, starts the ad networks through a
 * provider, and routes requests to show interstitial, rewarded, splash, banner, native and audio
 * ads to AdCacheManager. init must run first: it fills mConfigMap (ad type name to AdConfigBean)
 * and mBusinessMap (business name to AdFactory), which the interstitial and rewarded paths check
 * before a fresh load. Each show method tries a cached ad first, then a time-limited load, and
 * otherwise reports failure through AdManager2's callback and AnalyticsTracker. Volatile flags
 * record which banner or native view should be visible, and a self-rescheduling handler task
 * re-shows the banner on a fixed interval.
 */
package ad.bridge

import android.app.Activity
import android.text.TextUtils
import ad.base.AdBusinessProvider
import ad.base.AdFactory
import adapters.applovin.AppLovinProvider
import ads.adapter.AdRevenueAdapter
import app.billing.client.SdkSettings
import crypto.StringDecryptor as StringCipher
import com.example.ad_lib.ad.SplashManager
import com.example.ad_lib.ad.odeeo.OdeeoBusiness
import com.example.ad_lib.sdk.FoolTools
import com.example.ad_lib.sdk.bean.AdConfigBean
import com.example.ad_lib.sdk.bean.BusinessBean
import com.example.ad_lib.sdk.bean.SDKConfig
import io.odeeo.sdk.AdPosition
import io.odeeo.sdk.AdUnit
import io.odeeo.sdk.OdeeoSDK
import app.share.AdConstants
import app.share.AdapterBase
import app.share.AnalyticsTracker
import app.share.Logger2
import app.share.ScreenUtils

/**
 * 广告管理器
 * 负责管理SDK 配置信息 Business广告平台启动
 * 以及Banner，原生，商业贴片广告展示
 */
object AdManager {

    /**
     * Last location passed to showBannerAd; onBannerRefresh reuses it so the refreshed banner
     * appears in the same place. Only this object can change it.
     */
    var bannerLocation: Int = 0
        private set

    /**
     * Native layout values, stored by showNative only after the native unit id check passes.
     */
    var mNativeLocation = 0
    var mNativeLeftRightPadding = 0
    var mNativeTopBottomPadding = 0

    /**
     * Set by the non-Admob-first banner path; onBannerRefresh re-shows the banner only while this
     * or mAdmobBannerNeedShow is true. Volatile makes writes visible to other threads.
     */
    @Volatile
    var mIsBannerNeedShow = false

    /**
     * In showBannerAd's fallback branches the two banner flags are swapped, so they match
     * whichever cached banner is actually shown.
     */
    @Volatile
    var mAdmobBannerNeedShow = false

    /**
     * Raised by showNative after its id check and cleared by hideNative.
     */
    @Volatile
    var mIsNeedShowNative = false

    /**
     * Keeps showBannerAd from posting a second refresh chain. It is set only when the refresh
     * interval is positive and is never reset here.
     */
    private var bannerRefreshScheduled = false

    /**
     * Insertion-ordered, so the log loop in init prints entries in the order they were added.
     * Lookups in the show methods use names from AdTypes.getAdTypeName, so an entry is found only
     * if its key matches that name. A later put with the same key replaces the earlier entry.
     */
    val mConfigMap: MutableMap<String, AdConfigBean> = LinkedHashMap()
    /**
     * Holds only factories the provider returned non-null; the show paths look factories up by
     * AdConfigBean.business.
     */
    val mBusinessMap: MutableMap<String, AdFactory> = LinkedHashMap()

    /**
     * Clears mConfigMap but not mBusinessMap, so a repeated init rebuilds the placements while
     * factories from earlier calls stay registered unless overwritten by name. A placement is
     * added only when its unit id is non-empty. activity may be null and is passed straight to
     * each factory's init.
     */
    fun init(activity: Activity?, config: SDKConfig, businessProvider: AdBusinessProvider) {
        //业务初始化
        //广告配置初始化
        mConfigMap.clear()
        //激励广告
        if (!TextUtils.isEmpty(config.rewardAdPos)) {
            // Each entry is keyed by a decrypted type name and holds three decrypted fields plus
            // the configured unit id.
            mConfigMap[StringCipher.decrypt("", "")] = AdConfigBean(
                StringCipher.decrypt("", ""),
                StringCipher.decrypt("", ""),
                StringCipher.decrypt("", ""), config.rewardAdPos
            )
        }
        //插屏
        if (!TextUtils.isEmpty(config.interAdPos)) {
            mConfigMap[StringCipher.decrypt("", "")] = AdConfigBean(
                StringCipher.decrypt("", ""),
                StringCipher.decrypt("", ""),
                StringCipher.decrypt("", ""), config.interAdPos
            )
        }
        //banner
        if (!TextUtils.isEmpty(config.bannerAdPos)) {
            mConfigMap[StringCipher.decrypt("", "")] = AdConfigBean(
                StringCipher.decrypt("", ""),
                StringCipher.decrypt("", ""),
                StringCipher.decrypt("", ""), config.bannerAdPos
            )
        }

        //admob banner
        if (SdkSettings.sdk_banner_admob_id.isNotEmpty()) {
            // The Admob banner and native ids come from SdkSettings rather than from config,
            // through the same helpers that callers can use after init.
            addBannerAdmobTyp(SdkSettings.sdk_banner_admob_id)
        }
        if (SdkSettings.sdk_native_id.isNotEmpty()) {
            addNativeType(SdkSettings.sdk_native_id)
        }

        if (!TextUtils.isEmpty(config.splashAdPos)) {
            mConfigMap[StringCipher.decrypt("", "")] = AdConfigBean(
                StringCipher.decrypt("", ""),
                StringCipher.decrypt("", ""),
                StringCipher.decrypt("", ""), config.splashAdPos
            )
        }

        // Odeeo placements are skipped when their id is null or whitespace-only. Unlike app_id
        // below, the ids are stored untrimmed.
        config.odeeoConfig?.let { odeeo ->
            odeeo.audio_icon_placement_id?.takeIf { it.isNotBlank() }?.let{
                mConfigMap[StringCipher.decrypt("", "")] = AdConfigBean(
                    StringCipher.decrypt("", ""),
                    StringCipher.decrypt("", ""),
                    StringCipher.decrypt("", ""),
                    it
                )
            }
            odeeo.audio_banner_placement_id?.takeIf { it.isNotBlank() }?.let{
                mConfigMap[StringCipher.decrypt("", "")] = AdConfigBean(
                    StringCipher.decrypt("", ""),
                    StringCipher.decrypt("", ""),
                    StringCipher.decrypt("", ""),
                    it
                )
            }
            odeeo.audio_rewarded_icon_placement_id?.takeIf { it.isNotBlank() }?.let{
                mConfigMap[StringCipher.decrypt("", "")] = AdConfigBean(
                    StringCipher.decrypt("", ""),
                    StringCipher.decrypt("", ""),
                    StringCipher.decrypt("", ""),
                    it
                )
            }
            odeeo.audio_rewarded_banner_placement_id?.takeIf { it.isNotBlank() }?.let{
                mConfigMap[StringCipher.decrypt("", "")] = AdConfigBean(
                    StringCipher.decrypt("", ""),
                    StringCipher.decrypt("", ""),
                    StringCipher.decrypt("", ""),
                    it
                )
            }
        }
        // Logs one line per placement after all entries are in place.
        for ((_, value) in mConfigMap) {
            Logger2.log(StringCipher.decrypt("", "") + value.business + StringCipher.decrypt("", "") + value.type + "]")
        }
        // Businesses are initialized in list order: the first with maxAppKey, the second with an
        // empty app key, and the third only when the Odeeo app_id is non-blank after trimming.
        val list: MutableList<BusinessBean> = arrayListOf()
        list.add(BusinessBean(StringCipher.decrypt("", ""), config.maxAppKey))
        list.add(BusinessBean(StringCipher.decrypt("", ""), ""))
        config.odeeoConfig?.app_id?.trim()?.takeIf { it.isNotBlank() }?.let {
            list.add(BusinessBean(StringCipher.decrypt("", ""), it))
        }

        for (value in list) {
            val key = value.name
            // A name the provider doesn't know yields null; that business is neither initialized
            // nor recorded. Whether init succeeded is checked later through isInitSuccess, not
            // here.
            val adBusiness: AdFactory? = businessProvider.getAdBusiness(key)
            adBusiness?.init(activity, value.appKey)
            if (adBusiness != null) {
                mBusinessMap[value.name] = adBusiness
            }
        }
    }

    /**
     * 添加 Admob Banner 广告配置
     */
    fun addBannerAdmobTyp(adUnit: String) {
        // init clears mConfigMap, so calling this before init loses the entry; calling it
        // afterwards adds or replaces the Admob banner placement.
        mConfigMap[StringCipher.decrypt("", "")] = AdConfigBean(
            StringCipher.decrypt("", ""),
            StringCipher.decrypt("", ""),
            StringCipher.decrypt("", ""), adUnit
        )
    }

    /**
     * Same contract as addBannerAdmobTyp, for the native placement.
     */
    fun addNativeType(adUnit: String) {
        mConfigMap[StringCipher.decrypt("", "")] = AdConfigBean(
            StringCipher.decrypt("", ""),
            StringCipher.decrypt("", ""),
            StringCipher.decrypt("", ""), adUnit
        )
    }

    /**
     * SdkSettings.mInterRequestTypeList is the priority order of interstitial types. An empty list
     * fails at once, with error code 999999 sent to analytics.
     */
    fun showInterAd() {
        val interRequestTypeList = SdkSettings.mInterRequestTypeList
        //判断config 集合等于0
        if (interRequestTypeList.size == 0) {
            val errToast = StringCipher.decrypt("", "")
            Logger2.log(errToast)
            AdManager2.mWCommercialAdCallBack?.onInterstitialShowFail(errToast)
            AnalyticsTracker.trackInterAd(AdConstants.failEvent, 0f, 999999, errToast)
            // verifyCheckSigns runs on every exit path, including failures, so it may throw after
            // the failure callback has already fired.
            verifyCheckSigns()
            return
        }
        //依次遍历插屏广告类型  如果有缓存 就直接显示,不去判断 是否是Max
        //遍历请求
        for (requestType in interRequestTypeList) {
            val adType = AdTypes.getAdTypeName(requestType)
            if (StringCipher.decrypt("", "") != adType) {
                if (AdCacheManager.isCacheDone(adType)) {
                    Logger2.log(StringCipher.decrypt("", "") + adType + StringCipher.decrypt("", ""))
                    AdCacheManager.showAdByCache(adType, StringCipher.decrypt("", ""))
                    verifyCheckSigns()
                    return
                } else {
                    AdDebugLog.log(
                        "", "",
                        StringBuilder().append(StringCipher.decrypt("", "")).append(adType)
                    )
                }
            } else {
                AdDebugLog.log(
                    "", "",
                    StringBuilder().append(StringCipher.decrypt("", "")).append(adType)
                )
            }
        }
        //依次遍历广告配置列表 如果有可用广告 就展示
        for (requestType in interRequestTypeList) {
            val adType = AdTypes.getAdTypeName(requestType)
            val configBean = mConfigMap[adType]
            val business = configBean?.business
            if (business != null) {
                if (mBusinessMap.containsKey(business)) {
                    val factory = mBusinessMap[business]
                    if (factory != null && factory.isInitSuccess()) {
                        AdDebugLog.log(
                            "", "",
                            StringBuilder().append(StringCipher.decrypt("", "")).append(adType)
                        )
                        AdCacheManager.loadAndShowLimitTime(
                            adType,
                            StringCipher.decrypt("", "")
                        )
                        verifyCheckSigns()
                        return
                    }
                }
            }
        }
        //以上都不行 就回调 展示失败
        val errToast = StringCipher.decrypt("", "")
        Logger2.log(errToast)
        AdManager2.mWCommercialAdCallBack?.onInterstitialShowFail(errToast)
        AnalyticsTracker.trackInterAd(AdConstants.failEvent, 0f, 999999, errToast)
        verifyCheckSigns()
    }

    // 校验签名：有一个匹配即通过，一个都不匹配时抛出异常
    private fun verifyCheckSigns() {
        // A null sign list skips the check entirely. A non-null but empty list reaches the throw.
        // Each entry is trimmed before being checked against the application.
        AdManager2.checkSignList?.let { checkSigns ->
            for (checkSign in checkSigns) {
                if (FoolTools.isCute(
                        AdManager2.mApplication,
                        checkSign.trim().toString()
                    )
                ) {
                    Logger2.log(StringCipher.decrypt("", ""))
                    return
                }
            }
            // The exception escapes to the caller of showInterAd or showRewardAd.
            throw IllegalArgumentException(StringCipher.decrypt("", ""))
        }
    }

    /**
     * Mirrors showInterAd with the rewarded-video list, callback and tracker. Only the failure
     * paths also hide the loading dialog.
     */
    fun showRewardAd() {
        val rvRequestTypeList = SdkSettings.mRvRequestTypeList
        //判断config 集合等于0
        if (rvRequestTypeList.size == 0) {
            val errToast = StringCipher.decrypt("", "")
            Logger2.log(errToast)
            AdManager2.mWCommercialAdCallBack?.onRewardVideoShowFail(errToast)
            AnalyticsTracker.trackRVAd(AdConstants.failEvent, 0f, 999999, errToast)
            AdManager2.hideLoadingDialog()
            verifyCheckSigns()
            return
        }
        //依次遍历激励广告类型  如果有缓存 就直接显示,不去判断 是否是Max
        //遍历请求
        for (requestType in rvRequestTypeList) {
            val adType = AdTypes.getAdTypeName(requestType)
            if (StringCipher.decrypt("", "") != adType) {
                if (AdCacheManager.isCacheDone(adType)) {
                    Logger2.log(StringCipher.decrypt("", "") + adType + StringCipher.decrypt("", ""))
                    AdCacheManager.showAdByCache(adType, StringCipher.decrypt("", ""))
                    verifyCheckSigns()
                    return
                } else {
                    AdDebugLog.log(
                        "", "",
                        StringBuilder().append(StringCipher.decrypt("", "")).append(adType)
                    )
                }
            } else {
                AdDebugLog.log(
                    "", "",
                    StringBuilder().append(StringCipher.decrypt("", "")).append(adType)
                )
            }
        }
        //依次遍历广告配置列表 如果有可用广告 就展示
        for (requestType in rvRequestTypeList) {
            val adType: String = AdTypes.getAdTypeName(requestType)
            val configBean = mConfigMap[adType]
            val business = configBean?.business
            if (business != null) {
                if (mBusinessMap.containsKey(business)) {
                    val factory = mBusinessMap[business]
                    if (factory != null && factory.isInitSuccess()) {
                        AdDebugLog.log(
                            "", "",
                            StringBuilder().append(StringCipher.decrypt("", "")).append(adType)
                        )
                        AdCacheManager.loadAndShowLimitTime(
                            adType,
                            StringCipher.decrypt("", "")
                        )
                        verifyCheckSigns()
                        return
                    }
                }
            }
        }
        //以上都不行 就回调 展示失败
        val errToast = StringCipher.decrypt("", "")
        Logger2.log(errToast)
        AdManager2.mWCommercialAdCallBack?.onRewardVideoShowFail(errToast)
        AnalyticsTracker.trackRVAd(AdConstants.failEvent, 0f, 999999, errToast)
        AdManager2.hideLoadingDialog()
        verifyCheckSigns()
    }

    /**
     * Uses the cache when ready, otherwise a time-limited load. It makes no init check, sends no
     * failure callback and runs no sign check.
     */
    fun showSplashAd() {
        if (AdCacheManager.isCacheDone(StringCipher.decrypt("", ""))) {
            Logger2.log(StringCipher.decrypt("", ""))
            AdCacheManager.showAdByCache(
                StringCipher.decrypt("", ""),
                StringCipher.decrypt("", "")
            )
            return
        }
        Logger2.log(StringCipher.decrypt("", ""))
        AdCacheManager.loadAndShowLimitTime(
            StringCipher.decrypt("", ""),
            StringCipher.decrypt("", "")
        )
    }

    /**
     * The location is stored before anything else so a later refresh reuses it. The first call
     * starts the refresh chain.
     */
    fun showBannerAd(location: Int) {
        bannerLocation = location
        if (!bannerRefreshScheduled) {
            scheduleBannerRefresh()
        }

        // The Admob-first order tries one cached banner, then the other, and only then a load
        // gated on AdRevenueAdapter. The else branch uses the reverse order and gates its load on
        // AppLovinProvider.
        if (SdkSettings.isAdmobBannerFirst()) {
            Logger2.log(StringCipher.decrypt("", ""))
            mAdmobBannerNeedShow = true
            if (AdCacheManager.isCacheDone(StringCipher.decrypt("", ""))) {
                Logger2.log(StringCipher.decrypt("", ""))
                AdCacheManager.showAdByCache(
                    StringCipher.decrypt("", ""),
                    StringCipher.decrypt("", "")
                )
            } else if (AdCacheManager.isCacheDone(StringCipher.decrypt("", ""))) {
                Logger2.log(StringCipher.decrypt("", ""))
                mAdmobBannerNeedShow = false
                mIsBannerNeedShow = true
                Logger2.log(StringCipher.decrypt("", ""))
                AdCacheManager.showAdByCache(StringCipher.decrypt("", ""), StringCipher.decrypt("", ""))
            } else if (AdRevenueAdapter.isInitSuccess()) {
                Logger2.log(StringCipher.decrypt("", ""))
                AdCacheManager.loadAndShowLimitTime(StringCipher.decrypt("", ""), StringCipher.decrypt("", ""))
            } else {
                // mAdmobBannerNeedShow stays true after this failure, so the refresh task retries
                // the banner at the next interval.
                val errToast = StringCipher.decrypt("", "")
                Logger2.log(errToast)
                AdManager2.mWCommercialAdCallBack?.onBannerShowFail(errToast)
                AnalyticsTracker.trackBannerAd(AdConstants.failEvent)
            }
        } else {
            Logger2.log(StringCipher.decrypt("", ""))
            // The flag is set before the cache checks, so a failure below still leaves it true and
            // the refresh task retries.
            mIsBannerNeedShow = true
            if (AdCacheManager.isCacheDone(StringCipher.decrypt("", ""))) {
                Logger2.log(StringCipher.decrypt("", ""))
                AdCacheManager.showAdByCache(StringCipher.decrypt("", ""), StringCipher.decrypt("", ""))
            } else if (AdCacheManager.isCacheDone(StringCipher.decrypt("", ""))) {
                Logger2.log(StringCipher.decrypt("", ""))
                mAdmobBannerNeedShow = true
                mIsBannerNeedShow = false
                Logger2.log(StringCipher.decrypt("", ""))
                AdCacheManager.showAdByCache(StringCipher.decrypt("", ""), StringCipher.decrypt("", ""))
            } else if (AppLovinProvider.instance.isInitSuccess()) {
                Logger2.log(StringCipher.decrypt("", ""))
                AdCacheManager.loadAndShowLimitTime(StringCipher.decrypt("", ""), StringCipher.decrypt("", ""))
            } else {
                val errToast = StringCipher.decrypt("", "")
                Logger2.log(errToast)
                AdManager2.mWCommercialAdCallBack?.onBannerShowFail(errToast)
                AnalyticsTracker.trackBannerAd(AdConstants.failEvent)
            }
        }
    }

    /**
     * The parameters shadow the fields of the same names, hence the explicit this below. An empty
     * native id fails before any layout value or flag changes.
     */
    fun showNative(
        mNativeLocation: Int, mNativeLeftRightPadding: Int,
        mNativeTopBottomPadding: Int
    ) {
        if (TextUtils.isEmpty(SdkSettings.sdk_native_id)) {
            val errToast = StringCipher.decrypt("", "")
            Logger2.log(errToast)
            AdManager2.mWCommercialAdCallBack?.onNativeShowFail(errToast)
            AnalyticsTracker.trackAdNative(AdConstants.failEvent)
            return
        }
        this.mNativeLocation = mNativeLocation
        this.mNativeLeftRightPadding = mNativeLeftRightPadding
        this.mNativeTopBottomPadding = mNativeTopBottomPadding
        mIsNeedShowNative = true

        if (AdCacheManager.isCacheDone(StringCipher.decrypt("", ""))) {
            Logger2.log(StringCipher.decrypt("", ""))
            AdCacheManager.showAdByCache(
                StringCipher.decrypt("", ""),
                StringCipher.decrypt("", "")
            )
        } else if (AppLovinProvider.instance.isInitSuccess()) {
            Logger2.log(StringCipher.decrypt("", ""))
            AdCacheManager.loadAndShowLimitTime(
                StringCipher.decrypt("", ""),
                StringCipher.decrypt("", "")
            )
        } else {
            val errToast = StringCipher.decrypt("", "")
            Logger2.log(errToast)
            AdManager2.mWCommercialAdCallBack?.onNativeShowFail(errToast)
            AnalyticsTracker.trackAdNative(AdConstants.failEvent)
        }
    }

    /**
     * Returns AdCacheManager's result. Neither banner flag is cleared, so while a flag is true,
     * onBannerRefresh keeps re-showing the banner each interval.
     */
    fun hideBannerAd(): Boolean {
        return AdCacheManager.hideBannerAd()
    }

    /**
     * The flag is cleared before hiding, so a native ad that finishes loading afterwards sees the
     * flag down.
     */
    fun hideNative() {
        mIsNeedShowNative = false
        AdCacheManager.hideNativeAd()
    }

    /**
     * Offsets after conversion to dp by showAudioAd; they keep the raw caller values when no
     * activity is available.
     */
    var audioXOffset: Int = 0
    var audioYOffset: Int = 0
    /**
     * Default 84; showAudioAd clamps each requested size into 70..120.
     */
    var audioSize: Int = 84
    /**
     * Position per audio ad type, written before the cache check, so it is recorded even when the
     * show fails.
     */
    var audioPosMap = hashMapOf<String, AdPosition>()
    /**
     * When true, showAudioAd rejects the request. Nothing in this object sets it.
     */
    var hasAudioPlaying: Boolean = false

    /**
     * The request event is tracked before any check, so every call counts as a request even when
     * it fails immediately.
     */
    fun showAudioAd(
        type: AdUnit.PlacementType,
        position: AdPosition,
        size: Int,
        xOffset: Int,
        yOffset: Int
    ) {
        val adType = OdeeoBusiness.getAdType(type)
        AnalyticsTracker.trackAudioAd(
            AdConstants.requestEvent,
            adType
        )

        // A muted device (volume at or below 0) rejects only two decrypted audio types; any other
        // type continues.
        if (OdeeoSDK.getDeviceVolumeLevel() <= 0f) {
            if (StringCipher.decrypt("", "") == adType || StringCipher.decrypt("", "") == adType) {
                val errToast = StringCipher.decrypt("", "")
                Logger2.log(errToast)
                AnalyticsTracker.trackAudioAd(
                    AdConstants.failEvent, adType,
                    errorCode = 999999, message = errToast
                )
                AdManager2.mWCommercialAdCallBack
                    ?.onAudioShowFail(type, errToast)
                return
            }
        }

        if (hasAudioPlaying) {
            val errToast = StringCipher.decrypt("", "")
            AnalyticsTracker.trackAudioAd(
                AdConstants.failEvent, adType,
                errorCode = 999999, message = errToast
            )
            AdManager2.mWCommercialAdCallBack
                ?.onAudioShowFail(type, errToast)
            return
        }

        // Example: size 50 becomes 70, 150 becomes 120, and 100 stays 100.
        audioSize = size.coerceIn(70, 120)
        this.audioXOffset = xOffset
        this.audioYOffset = yOffset

        //将偏移转成dip
        AdManager2.activityRef.get()?.let {

            val windowWidth = ScreenUtils.getWindowWidth(it)
            val windowHeight = ScreenUtils.getWindowHeight(it)

            // Offsets are scaled from a 750×1334 reference canvas (swapped in landscape) to the
            // window. Example: portrait, width 1080, xOffset 375 gives 375*1080/750 = 540 px
            // before the dp conversion. Multiplying before dividing limits integer truncation.
            if (ScreenUtils.isLandscapeMode(it)) {
                this.audioXOffset = xOffset * windowWidth / 1334
                this.audioYOffset = yOffset * windowHeight / 750
            } else {
                this.audioXOffset = xOffset * windowWidth / 750
                this.audioYOffset = yOffset * windowHeight / 1334
            }
            this.audioXOffset = ScreenUtils.px2dp(this.audioXOffset, it)
            this.audioYOffset = ScreenUtils.px2dp(this.audioYOffset, it)
            Logger2.log(
                StringCipher.decrypt("", "") + windowWidth
                        + StringCipher.decrypt("", "") + windowHeight
                        + StringCipher.decrypt("", "") + this.audioXOffset
                        + StringCipher.decrypt("", "") + this.audioYOffset
            )
        }

        // Recorded by ad type from OdeeoBusiness.getAdType.
        audioPosMap[adType] = position

        //如果音频广告有缓存 调用showAdByCache
        if (AdCacheManager.isCacheDone(adType)) {
            AdCacheManager.showAdByCache(adType, adType)
        } else {
            val errToast = StringCipher.decrypt("", "")
            AnalyticsTracker.trackAudioAd(
                AdConstants.failEvent, adType,
                errorCode = 999999, message = errToast
            )
            AdManager2.mWCommercialAdCallBack
                ?.onAudioShowFail(type, errToast)
        }
    }

    /**
     * 注册 Banner 广告刷新回调
     */
    private fun scheduleBannerRefresh() {
        // With an interval of 0 or less, nothing is posted and the guard stays false, so every
        // showBannerAd call checks again. Example: 30 seconds posts a 30000 ms delay.
        if (SdkSettings.sdk_banner_refresh_second > 0) {
            bannerRefreshScheduled = true
            // 每隔 sdk_banner_refresh_second 秒，Banner 刷新一次，
            // 刷新逻辑实现先销毁再创建
            AdapterBase.handler.postDelayed(
                { onBannerRefresh() },
                SdkSettings.sdk_banner_refresh_second.toLong() * 1000L
            )
        }
    }

    /**
     * Skips the refresh while the app is in the background or while neither banner flag is set.
     * The banner is hidden, then re-shown at bannerLocation.
     */
    private fun onBannerRefresh() {
        if (!SplashManager.isBackground && (mAdmobBannerNeedShow || mIsBannerNeedShow)) {
            Logger2.log(StringCipher.decrypt("", ""))
            hideBannerAd()
            showBannerAd(bannerLocation)
        }

        // Reschedules unconditionally, so the chain keeps running through background periods. It
        // stops only once the interval is no longer positive.
        scheduleBannerRefresh()
    }

}
