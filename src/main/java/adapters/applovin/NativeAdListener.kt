/*
 * Feeds MAX native ad callbacks back into an AdMaxNativeAd and into a separately passed
 * AdEventListener, not the ad's own mAdListener. It keeps one loaded ad at a time and moves
 * mAdLoadType between IDLE and LOADED. It also replays a show that was requested while a reload
 * was in progress.
 */
package adapters.applovin

import ad.base.AdEventListener
import ad.base.AdLoadType
import app.share.Logger2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.example.ad_lib.ad.max.AdMaxNativeAd
import crypto.StringDecryptor

/**
 * Обработчик событий нативной рекламы MAX.
 * Управляет loadedAd и nativeAdView внешнего AdMaxNativeAd.
 */
internal class NativeAdListener(
    private val nativeAd: AdMaxNativeAd,
    private val adListener: AdEventListener?
) : MaxNativeAdListener() {

    override fun onNativeAdClicked(ad: MaxAd) {
        adListener?.onClick(StringDecryptor.decrypt("", ""))
    }

    override fun onNativeAdExpired(ad: MaxAd) {
        Logger2.log(StringDecryptor.decrypt("", ""))
        // Expiry starts a reload through the ad itself, and its result comes back to
        // onNativeAdLoaded.
        nativeAd.reLoadAd()
    }

    override fun onNativeAdLoadFailed(unitId: String?, error: MaxError) {
        nativeAd.stopAdLoadTimeOut()
        nativeAd.mAdLoadType = AdLoadType.IDLE
        nativeAd.hideNative(false, null)
        adListener?.onFillFailed(error.code, error.message)
    }

    override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
        Logger2.log(StringDecryptor.decrypt("", "") + (nativeAdView != null))
        // The previous loadedAd is destroyed through the loader before it is overwritten, so only
        // one loaded ad is held.
        if (nativeAd.loadedAd != null) {
            nativeAd.nativeAdLoader?.destroy(nativeAd.loadedAd)
        }
        nativeAd.loadedAd = ad
        nativeAd.nativeAdView = nativeAdView
        nativeAd.stopAdLoadTimeOut()
        nativeAd.mAdLoadType = AdLoadType.LOADED
        adListener?.onFill(nativeAd, nativeAd.changeMillToSecond(System.currentTimeMillis() - nativeAd.mStartLoadTimeMills))
        // pendingReload is cleared before show, so a single load triggers the deferred show only
        // once.
        if (nativeAd.pendingReload) {
            nativeAd.pendingReload = false
            nativeAd.show(StringDecryptor.decrypt("", ""))
        }
    }
}
