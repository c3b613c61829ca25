/*
 * Forwards MAX banner callbacks to the AdEventListener and keeps BannerAd's load state in step. A
 * fill marks the banner loaded and shows it, while a failure or a hide returns it to IDLE.
 */
package adapters.applovin

import ad.base.AdEventListener
import ad.base.AdLoadType
import ad.bridge.AdManager
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import crypto.StringDecryptor

class BannerAdListener(
    val banner: BannerAd,
    val listener: AdEventListener?
): MaxAdViewAdListener {

    override fun onAdLoaded(ad: MaxAd) {
        banner.isLoaded = true
        banner.stopAdLoadTimeOut()
        banner.mAdLoadType = AdLoadType.LOADED
        var fillTime = System.currentTimeMillis() - banner.mStartLoadTimeMills
        // Fill times over 14 s are reported as 1000 ms; for example, a fill of 20000 ms becomes
        // 1000.
        if (fillTime > 14_000) fillTime = 1000
        listener?.onFill(banner, banner.changeMillToSecond(fillTime))
        // The start time is reset, so the next auto-refresh fill is measured from this point.
        banner.mStartLoadTimeMills = System.currentTimeMillis()
        banner.show(StringDecryptor.decrypt("", ""))
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError) {
        banner.isLoaded = false
        banner.stopAdLoadTimeOut()
        banner.mAdLoadType = AdLoadType.IDLE
        // A failed refresh also removes any banner already on screen.
        banner.hideBanner()
        listener?.onFillFailed(error.code, error.message)
        banner.mStartLoadTimeMills = System.currentTimeMillis()
    }

    override fun onAdDisplayed(ad: MaxAd) {
        // Display is reported only while the banner is wanted.
        if (AdManager.mIsBannerNeedShow){
            listener?.onShow(StringDecryptor.decrypt("",""))
        }
    }

    override fun onAdHidden(ad: MaxAd) {
        banner.isLoaded = false
        banner.mAdLoadType = AdLoadType.IDLE
        listener?.onClose(false, StringDecryptor.decrypt("", ""))
    }

    override fun onAdClicked(ad: MaxAd) {
        listener?.onClick(StringDecryptor.decrypt("", ""))
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        listener?.onShowFailed(error.code, error.message, StringDecryptor.decrypt("", ""))
    }

    /**
     * Expand and collapse events are ignored.
     */
    override fun onAdExpanded(ad: MaxAd) { }

    override fun onAdCollapsed(ad: MaxAd) { }

}
