/*
 * Turns MAX app-open callbacks into state changes on the owning AppOpenAd and events on its stored
 * listener. Load results stop the timeout, set mAdLoadType to LOADED or IDLE, and report the
 * elapsed load time through changeMillToSecond. Display results also update
 * SplashManager.isShowing.
 */
package adapters.applovin

import ad.base.AdLoadType
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.example.ad_lib.ad.SplashManager
import crypto.StringDecryptor

/**
 * Обработчик событий App Open MAX.
 * При onAdDisplayFailed и onAdHidden устанавливает SplashManager.showing = false.
 * При onAdDisplayed устанавливает SplashManager.showing = true.
 */
internal class AppOpenAdListener(private val appOpenAd: AppOpenAd) : MaxAdListener {

    override fun onAdClicked(ad: MaxAd) {
        appOpenAd.mAdListener?.onClick(StringDecryptor.decrypt("", ""))
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        SplashManager.isShowing = false
        appOpenAd.stopAdLoadTimeOut()
        // Setting IDLE after a failed display lets the next load get past the LOADING guard in
        // AppOpenAd.load.
        appOpenAd.mAdLoadType = AdLoadType.IDLE
        appOpenAd.mAdListener?.onShowFailed(error.code, error.message)
    }

    override fun onAdDisplayed(ad: MaxAd) {
        appOpenAd.stopAdLoadTimeOut()
        SplashManager.isShowing = true
        appOpenAd.mAdListener?.onShow(StringDecryptor.decrypt("", ""))
    }

    override fun onAdHidden(ad: MaxAd) {
        appOpenAd.stopAdLoadTimeOut()
        SplashManager.isShowing = false
        // Hiding reports completion before close, and close always passes true.
        appOpenAd.mAdLoadType = AdLoadType.IDLE
        appOpenAd.mAdListener?.onCompleted(StringDecryptor.decrypt("", ""))
        appOpenAd.mAdListener?.onClose(true, StringDecryptor.decrypt("", ""))
    }

    override fun onAdLoadFailed(unitId: String?, error: MaxError) {
        appOpenAd.stopAdLoadTimeOut()
        appOpenAd.mAdLoadType = AdLoadType.IDLE
        // Time is measured from mStartLoadTimeMills, which load sets. For example, a failure 2500
        // ms after load passes changeMillToSecond(2500).
        appOpenAd.mAdListener?.onFillFailed(error.code, error.message, appOpenAd.changeMillToSecond(System.currentTimeMillis() - appOpenAd.mStartLoadTimeMills))
    }

    override fun onAdLoaded(ad: MaxAd) {
        appOpenAd.stopAdLoadTimeOut()
        appOpenAd.mAdLoadType = AdLoadType.LOADED
        appOpenAd.mAdListener?.onFill(appOpenAd, appOpenAd.changeMillToSecond(System.currentTimeMillis() - appOpenAd.mStartLoadTimeMills))
    }
}
