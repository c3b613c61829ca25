/*
 * Forwards MAX interstitial callbacks to the owning AppLovinInterstitialAd. Each event stops the
 * load timeout where relevant, updates mAdLoadType and reports to mAdListener, with load times
 * given in seconds. Hidden, load-failed and display-failed events reset the state to NONE, so the
 * next load call starts a fresh request.
 */
package adapters.applovin

import ad.base.AdLoadType
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import crypto.StringDecryptor

class InterstitialAdListener(@JvmField val owner: AppLovinInterstitialAd) : MaxAdListener {
    /**
     * Fill time is the current time minus the mStartLoadTimeMills set in load, converted by
     * changeMillToSecond.
     */
    override fun onAdLoaded(maxAd: MaxAd) {
        owner.stopAdLoadTimeOut()
        owner.mAdLoadType = AdLoadType.LOADED
        owner.mAdListener?.onFill(
            owner,
            owner.changeMillToSecond(System.currentTimeMillis() - owner.mStartLoadTimeMills)
        )
    }

    override fun onAdDisplayed(maxAd: MaxAd) {
        owner.stopAdLoadTimeOut()
        owner.mAdListener?.onShow(StringDecryptor.decrypt("", ""))
    }

    override fun onAdHidden(maxAd: MaxAd) {
        owner.stopAdLoadTimeOut()
        owner.mAdLoadType = AdLoadType.NONE
        owner.mAdListener?.onCompleted(StringDecryptor.decrypt("", ""))
        // onCompleted is always sent before onClose, and onClose always receives true.
        owner.mAdListener?.onClose(true, StringDecryptor.decrypt("", ""))
    }

    override fun onAdClicked(maxAd: MaxAd) {
        owner.mAdListener?.onClick(StringDecryptor.decrypt("", ""))
    }

    override fun onAdLoadFailed(s: String?, maxError: MaxError) {
        owner.stopAdLoadTimeOut()
        owner.mAdLoadType = AdLoadType.NONE
        owner.mAdListener?.onFillFailed(
            maxError.code, maxError.message, owner.changeMillToSecond(
                System.currentTimeMillis() - owner.mStartLoadTimeMills
            )
        )
    }

    override fun onAdDisplayFailed(maxAd: MaxAd, maxError: MaxError) {
        owner.stopAdLoadTimeOut()
        owner.mAdLoadType = AdLoadType.NONE
        owner.mAdListener?.onShowFailed(maxError.code, maxError.message)
    }
}
