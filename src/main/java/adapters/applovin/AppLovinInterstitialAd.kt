/*
 * Wraps an AppLovin MAX interstitial in the shared Ad contract. load builds a MaxInterstitialAd
 * from the current activity and attaches an InterstitialAdListener, which moves mAdLoadType and
 * reports results to mAdListener. The request itself starts on the UI thread. show plays the ad
 * only once isReady is true, and paid-revenue callbacks go through onAdRevenuePaid to
 * AppLovinProvider's trackers.
 */
package adapters.applovin

import ad.base.Ad
import ad.base.AdEventListener
import ad.base.AdLoadType
import ad.bridge.AdManager2
import app.share.Logger2
import app.share.AdapterBase
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxInterstitialAd
import crypto.StringDecryptor

/**
 * AppLovin MAX 插屏广告实现
 */
class AppLovinInterstitialAd : Ad() {
    /**
     * Replaced with a new instance on each load that finds an activity, and null until the first
     * such load.
     */
    var interstitialAd: MaxInterstitialAd? = null

    override fun getAdType(): String {
        return StringDecryptor.decrypt("", "")
    }

    override fun isReady(): Boolean {
        interstitialAd?.let {
            if (it.isReady) {
                return true
            }
        }
        return false
    }

    /**
     * Skips the request when an ad is already ready or a load is in progress. Otherwise it starts
     * the timeout, marks LOADING and records the start time the listener later uses to compute
     * fill duration.
     */
    override fun load(adPosition: String, adListener: AdEventListener?) {
        mAdPosition = adPosition
        mAdListener = adListener
        if (isReady()) {
            Logger2.log(StringDecryptor.decrypt("", ""))
        } else if (mAdLoadType == AdLoadType.LOADING) {
            Logger2.log(StringDecryptor.decrypt("", ""))
        } else {
            startAdLoadTimeOut()
            mAdLoadType = AdLoadType.LOADING
            mStartLoadTimeMills = System.currentTimeMillis()
            val activity = AdManager2.activityRef.get()
            if (activity != null) {
                // The position string is passed as the MAX ad unit id.
                interstitialAd = MaxInterstitialAd(mAdPosition, activity)
                interstitialAd?.setListener(InterstitialAdListener(this))
                interstitialAd?.setRevenueListener { ad -> onAdRevenuePaid(ad) }
                // onLoad fires right after loadAd is called, before any fill or failure result
                // arrives.
                AdapterBase.runOnUIThread {
                    interstitialAd?.loadAd()
                    mAdListener?.onLoad()
                }
            } else {
                // Without a live activity no ad can be built, so the timeout is stopped and a fill
                // failure with code 999999 is reported instead.
                stopAdLoadTimeOut()
                mAdListener?.onFillFailed(999999, StringDecryptor.decrypt("", ""))
            }
        }
    }

    override fun reLoadAd() {
        load(mAdPosition, mAdListener)
    }

    override fun show(adPosition: String) {
        if (isReady()) {
            interstitialAd?.showAd()
        }
    }

    override fun destroy() {
        interstitialAd?.destroy()
    }

    companion object {
        /**
         * Null network, ad unit and placement values are replaced with fallback strings before
         * tracking, and mediation id 2 is passed to trackAdRevenue.
         */
        fun onAdRevenuePaid(maxAd: MaxAd) {
            val platform = AppLovinProvider.instance
            val network = maxAd.networkName ?: StringDecryptor.decrypt("", "")
            val revenue = maxAd.revenue
            val adUnit = maxAd.adUnitId ?: StringDecryptor.decrypt("", "")
            val placement = maxAd.placement ?: StringDecryptor.decrypt("", "")
            val formatLabel = maxAd.format.label
            platform.trackAdRevenue(2, network, revenue, adUnit, placement, formatLabel)
            platform.trackAC3(maxAd)
        }
    }

}
