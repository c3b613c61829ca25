/*
 * Keeps at most one AdSlot per location key and preloads or shows ads from it. Touching the object
 * starts a timer on AdapterBase.handler that every 45 seconds scans a fixed list of locations. For
 * each location it creates and loads a slot when AdManager.mConfigMap has a config,
 * AdManager.mBusinessMap has a factory for its business and initialisation succeeded. The show
 * methods use an existing slot or create one that loads and then shows. The hide methods look up
 * banner and native slots and clear AdManager's need-show flags. Nothing here removes entries, so
 * checkAdCache loads each location at most once.
 */
package ad.bridge

import ads.adapter.AdRevenueAdapter
import ads.adapter.AdmobBannerAd
import ad.base.Ad
import ad.base.AdFactory
import ad.base.AdSlot
import ad.base.BannerAdObject
import ad.base.NativeAdObject
import app.share.AdConstants
import app.share.AnalyticsTracker
import app.share.AdapterBase
import app.share.Logger2
import com.example.ad_lib.sdk.bean.AdConfigBean
import crypto.StringDecryptor as Decryptor

object AdCacheManager {
    /**
     * Insertion-ordered map of location to slot; once a key is present, checkAdCache skips that
     * location for good.
     */
    private val adCache: MutableMap<String?, AdSlot?> = LinkedHashMap<String?, AdSlot?>()


    /**
     * 启动缓存广告刷新
     */
    init {
        // Runs once, when the object is first used; the first scan happens 45 seconds later, not
        // immediately.
        scheduleRefresh()
    }

    /**
     * 定时刷新缓存广告
     */
    private fun scheduleRefresh() {
        // 45 * 1000L = 45 000 ms; refreshCache posts this again itself, so the runs form a loop
        // rather than a single delay.
        AdapterBase.handler.postDelayed({ //更新广告缓存
            refreshCache()
        }, 45 * 1000L)
    }

    /**
     * 更新缓存
     */
    private fun refreshCache() {
        Logger2.log(Decryptor.decrypt("", ""))
        checkAdCache()
        // The next run is armed only after the current check finishes, so runs start 45 seconds
        // apart from the end of the previous one.
        scheduleRefresh()
    }

    /**
     * 记录广告上报事件
     */
    fun statisticsEvent(
        adType: String?,
        placementId: String,
        event: AdConstants,
        price: Float? = 0f,
        errorCode: Int? = 0,
        message: String? = Decryptor.decrypt("", "")
    ) {
        // An adType that matches no branch, null included, records nothing; the two banner keys
        // share one tracker call that drops price, errorCode and message.
        when (adType) {
            Decryptor.decrypt("", "") -> AnalyticsTracker.trackAdSplash(event, price, errorCode, message, AdTypes.getAdTypeValue(placementId))
            Decryptor.decrypt("", "") -> AnalyticsTracker.trackAdNative(event, price, errorCode, message, AdTypes.getAdTypeValue(placementId))
            Decryptor.decrypt("", ""), Decryptor.decrypt("", "") -> AnalyticsTracker.trackBannerAd(event)
            Decryptor.decrypt("", "") -> AnalyticsTracker.trackRVAd(event, price, errorCode, message, AdTypes.getAdTypeValue(placementId))
            Decryptor.decrypt("", "") -> AnalyticsTracker.trackInterAd(event, price, errorCode, message, AdTypes.getAdTypeValue(placementId))
        }
    }

    /**
     * 正常检查缓存广告
     */
    fun checkAdCache() {
        // Nine fixed location keys are checked on each run.
        val locationList: MutableList<String> = ArrayList<String>()
        locationList.add(Decryptor.decrypt("", ""))
        locationList.add(Decryptor.decrypt("", ""))
        locationList.add(Decryptor.decrypt("", ""))
        locationList.add(Decryptor.decrypt("", ""))
        locationList.add(Decryptor.decrypt("", ""))
        locationList.add(Decryptor.decrypt("", ""))
        locationList.add(Decryptor.decrypt("", ""))
        locationList.add(Decryptor.decrypt("", ""))
        locationList.add(Decryptor.decrypt("", ""))
        for (location in locationList) {
            // A location that has no config or is already cached is skipped, so a key listed twice
            // is loaded only once.
            if (AdManager.mConfigMap.containsKey(location) && !adCache.containsKey(location)) {
                // Covers a key that is present in the map but mapped to null.
                val bean: AdConfigBean = AdManager.mConfigMap[location] ?: continue
                val business: String? = bean.business
                if (business == null || !AdManager.mBusinessMap.containsKey(business)) {
                    continue
                }
                val factory: AdFactory? = AdManager.mBusinessMap[business]

                // one location additionally requires the AdRevenueAdapter to be initialised
                val isInitSuccess =
                    (
                            !location.equals(Decryptor.decrypt("", "")) && factory != null && factory.isInitSuccess()) ||
                            (location.equals(Decryptor.decrypt("", "")) && AdRevenueAdapter.isInitSuccess()
                                    && factory != null && factory.isInitSuccess())
                if (!isInitSuccess) {
                    continue
                }
                val listener = AdEventListener(location)
                val config: AdConfigBean? = AdManager.mConfigMap[location]
                if (config == null) {
                    AdDebugLog.log("", "", StringBuilder().append(location))
                    continue
                }
                val slot: AdSlot =
                    AdSlot(location, location, config)
                //普通加载不显示广告
                slot.loadAd(listener, false)
                // The slot is stored as soon as loading starts, before it is ready, which is why
                // isCacheDone also checks isReady.
                adCache.put(location, slot)
            }
        }
    }

    /**
     * 隐藏banner广告
     */
    fun hideBannerAd(): Boolean {
        // The first banner key is tried first, then the second. Each need-show flag is cleared
        // before the object type is checked, so the flag ends up false even when the slot holds
        // another kind of ad.
        if (adCache.containsKey(Decryptor.decrypt("", ""))
            && AdManager.mIsBannerNeedShow
        ) {
            AdManager.mIsBannerNeedShow = false
            val slot = adCache[Decryptor.decrypt("", "")]
            if (slot != null) {
                val ad: Ad? = slot.adObject
                if (ad is BannerAdObject) {
                    ad.hideBanner()
                    AnalyticsTracker.trackBannerAd(AdConstants.CLOSE)
                    AdManager2.mWCommercialAdCallBack?.onBannerRemoved()
                    return true
                }
            }
        }
        if (adCache.containsKey(Decryptor.decrypt("", ""))
            && AdManager.mAdmobBannerNeedShow
        ) {
            AdManager.mAdmobBannerNeedShow = false
            val admobBannerAdSlot = adCache[Decryptor.decrypt("", "")]
            val ad: Ad? = admobBannerAdSlot?.adObject
            if (ad is AdmobBannerAd) {
                ad.hideBanner()
                AnalyticsTracker.trackBannerAd(AdConstants.CLOSE)
                AdManager2.mWCommercialAdCallBack?.onBannerRemoved()
                return true
            }
        }
        // Reached when neither banner was flagged as needing to be shown or neither slot held a
        // matching banner object.
        return false
    }

    /**
     * 隐藏原生广告
     */
    fun hideNativeAd(): Boolean {
        // Returns true as soon as the hide is requested; NativeRemovedAction is passed in as the
        // action to run when the native ad is removed.
        if (adCache.containsKey(Decryptor.decrypt("", ""))) {
            val slot = adCache[Decryptor.decrypt("", "")]
            val ad = slot?.adObject
            if (ad is NativeAdObject) {
                ad.hideNative(true , NativeRemovedAction())
                return true
            }
        }
        return false
    }

    /**
     * 判断广告是否缓存完毕
     */
    fun isCacheDone(location: String): Boolean {
        // Returns false for an unknown location, a null slot or a slot still loading.
        if (adCache.containsKey(location)) {
            val ad = adCache[location]
            return ad != null && ad.isReady()
        }
        return false
    }


    /**
     * 立刻加载并显示广告 。
     */
    fun loadAndShowLimitTime(location: String, satCode: String) {
        // A cached slot is shown at once even if it is not ready yet; what happens then is up to
        // AdSlot.showAd.
        if (adCache.containsKey(location)) {
            val ad = adCache[location]
            if (ad != null) {
                ad.showAd(satCode)
            }
        } else {

            //首先存入缓存
            val listener = AdEventListener(location)
            val config: AdConfigBean? = AdManager.mConfigMap[location]
            if (config == null) {
                // With no config nothing is cached, so a later call for the same location tries
                // again.
                AdDebugLog.log("", "", StringBuilder().append(location))
            }
            else{
                // Unlike checkAdCache, which passes the location twice, this passes satCode as the
                // second argument and loads with true so the ad shows once it has loaded.
                val slot =
                    AdSlot(location, satCode, config)
                slot.loadAd(listener, true)
                adCache.put(location, slot)
            }
        }
    }

    /**
     * Never loads; a null sceneCode or an uncached key makes this do nothing.
     */
    fun showAdByCache(sceneCode: String?, satCode: String) {
        val adSlot: AdSlot? = adCache[sceneCode]
        adSlot?.showAd(satCode)

    }
}
