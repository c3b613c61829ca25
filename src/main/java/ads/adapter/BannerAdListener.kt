/*
 * Routes AdMob callbacks for one AdView into the AdmobBannerAd that created it and into the
 * caller's AdEventListener. Both load outcomes stop the load timeout and stamp
 * mStartLoadTimeMills. Success marks the banner loaded, reports a fill and calls show right away.
 * Failure clears the loaded state, runs hideBanner and forwards the error code and message.
 */
package ads.adapter

import ad.base.AdEventListener
import ad.base.AdLoadType
import ad.bridge.AdDebugLog
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import crypto.StringDecryptor

class BannerAdListener(
    private val callback: AdEventListener?,
    private val banner: AdmobBannerAd,
    private val adView: AdView
) : AdListener() {
    override fun onAdClicked() {
        callback?.onClick(StringDecryptor.decrypt("", ""))
    }

    /**
     * Closing and opening are ignored; only clicks and impressions reach the callback.
     */
    override fun onAdClosed() {}
    override fun onAdImpression() {
        callback?.onShow(StringDecryptor.decrypt("", ""))
    }

    override fun onAdOpened() {}

    override fun onAdFailedToLoad(adError: LoadAdError) {
        banner.adLoaded = false
        banner.stopAdLoadTimeOut()
        banner.mAdLoadType = AdLoadType.NONE
        banner.hideBanner()
        if (callback != null) {
            callback.onFillFailed(adError.code, adError.message)
        }
        banner.mStartLoadTimeMills = System.currentTimeMillis()
    }

    override fun onAdLoaded() {
        AdDebugLog.adAnalysis(
            "", "",
            StringBuilder()
                .append(StringDecryptor.decrypt("", ""))
                .append(if (adView.isCollapsible) "" else StringDecryptor.decrypt("", ""))
        )
        banner.adLoaded = true
        banner.stopAdLoadTimeOut()
        banner.mAdLoadType = AdLoadType.LOADED
        callback?.onFill(banner, 0f)
        banner.mStartLoadTimeMills = System.currentTimeMillis()
        banner.show(StringDecryptor.decrypt("", ""))
    }
}
