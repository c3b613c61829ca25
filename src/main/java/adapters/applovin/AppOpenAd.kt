/*
 * Wraps a MAX app-open ad behind the shared Ad base. load stores the position and listener, skips
 * if the ad is ready or loading, starts the timeout and timer, and builds a new MaxAdOpenAd whose
 * callbacks go to AppOpenAdListener, which sets mAdLoadType back to LOADED or IDLE.
 */
package adapters.applovin

import ad.base.Ad
import ad.base.AdEventListener
import ad.base.AdLoadType
import ad.bridge.AdManager2
import app.share.AdapterBase
import app.share.Logger2
import com.applovin.mediation.ads.MaxAppOpenAd
import crypto.StringDecryptor

/**
 * App Open реклама MAX.
 */
class AppOpenAd : Ad() {

    var appOpenAd: MaxAppOpenAd? = null

    override fun load(position: String, adListener: AdEventListener?) {
        mAdPosition = position
        mAdListener = adListener
        // Both early returns still keep the position and listener just stored above.
        if (isReady()) { Logger2.log(StringDecryptor.decrypt("", "")); return }
        if (mAdLoadType === AdLoadType.LOADING) { Logger2.log(StringDecryptor.decrypt("", "")); return }
        startAdLoadTimeOut()
        mAdLoadType = AdLoadType.LOADING
        mStartLoadTimeMills = System.currentTimeMillis()

        // Each accepted load replaces appOpenAd with a new instance that uses position as its ad
        // unit id.
        appOpenAd = MaxAppOpenAd(position, AdManager2.mApplication)
        appOpenAd!!.setListener(AppOpenAdListener(this))
        appOpenAd!!.setRevenueListener { ad ->
            AppLovinProvider.instance.trackAdRevenue(4, ad.networkName ?: StringDecryptor.decrypt("", ""), ad.revenue, ad.adUnitId ?: StringDecryptor.decrypt("", ""), ad.placement ?: StringDecryptor.decrypt("", ""), ad.format.label)
            AppLovinProvider.instance.trackAC3(ad)
        }
        // onLoad fires as soon as loadAd is requested on the UI thread, not when a fill arrives.
        AdapterBase.runOnUIThread { appOpenAd?.loadAd(); mAdListener?.onLoad() }
    }

    override fun show(position: String) {
        if (isReady()) { appOpenAd?.showAd() }
    }

    override fun getAdType(): String = StringDecryptor.decrypt("", "")
    override fun isReady(): Boolean = appOpenAd != null && appOpenAd!!.isReady()
    /**
     * Reuses the last position and listener that load stored.
     */
    override fun reLoadAd() { load(mAdPosition, mAdListener) }
    override fun destroy() { appOpenAd?.destroy() }
}
