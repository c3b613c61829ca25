/*
 * Routes MAX rewarded callbacks into an AppLovinRewardedAdapter, updating its load state and
 * timeout and forwarding events to its mAdListener. loadPending records whether a reward was
 * granted during the current display. onAdDisplayed clears it, onUserRewarded sets it, and
 * onAdHidden uses it to decide how close is reported and passes it as the first argument to
 * onClose.
 */
package adapters.applovin

import ad.base.AdLoadType
import android.os.Handler
import android.os.Looper
import app.share.Logger2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import crypto.StringDecryptor

/**
 * Обработчик событий rewarded рекламы MAX.
 */
internal class RewardedAdListener(private val rewardedAd: AppLovinRewardedAdapter) : MaxRewardedAdListener {

    override fun onAdClicked(ad: MaxAd) {
        rewardedAd.mAdListener?.onClick(StringDecryptor.decrypt("", ""))
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        rewardedAd.stopAdLoadTimeOut()
        rewardedAd.mAdLoadType = AdLoadType.IDLE
        rewardedAd.mAdListener?.onShowFailed(error.code, error.message)
    }

    override fun onAdDisplayed(ad: MaxAd) {
        rewardedAd.loadPending = false
        rewardedAd.stopAdLoadTimeOut()
        rewardedAd.mAdListener?.onShow(StringDecryptor.decrypt("", ""))
        // Resetting the start time means elapsed times computed here later count from this
        // display.
        rewardedAd.mStartLoadTimeMills = System.currentTimeMillis()
    }

    override fun onAdHidden(ad: MaxAd) {
        rewardedAd.stopAdLoadTimeOut()
        // If a reward was granted, close is reported at once with true. Otherwise notifyClosed is
        // posted to the main looper 300 ms later and reads loadPending at that time, so a reward
        // that arrives within that window still counts.
        if (rewardedAd.loadPending) {
            rewardedAd.mAdListener?.onClose(true, StringDecryptor.decrypt("", ""))
        } else {
            Handler(Looper.getMainLooper()).postDelayed({ notifyClosed(rewardedAd) }, 300L)
        }
    }

    override fun onAdLoadFailed(unitId: String?, error: MaxError) {
        rewardedAd.stopAdLoadTimeOut()
        rewardedAd.mAdLoadType = AdLoadType.IDLE
        // Unlike the other failure paths, this one reports the fixed code 999999 and does not
        // forward error's code or message.
        rewardedAd.mAdListener?.onFillFailed(999999, StringDecryptor.decrypt("", ""), rewardedAd.changeMillToSecond(System.currentTimeMillis() - rewardedAd.mStartLoadTimeMills))
    }

    override fun onAdLoaded(ad: MaxAd) {
        rewardedAd.stopAdLoadTimeOut()
        rewardedAd.mAdLoadType = AdLoadType.LOADED
        rewardedAd.mAdListener?.onFill(rewardedAd, rewardedAd.changeMillToSecond(System.currentTimeMillis() - rewardedAd.mStartLoadTimeMills))
    }

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        Logger2.log(StringDecryptor.decrypt("", ""))
        rewardedAd.loadPending = true
        rewardedAd.mAdListener?.onCompleted(StringDecryptor.decrypt("", ""))
        AppLovinProvider.instance.trackAdRevenue(1, ad.networkName ?: StringDecryptor.decrypt("", ""), ad.revenue, ad.adUnitId ?: StringDecryptor.decrypt("", ""), ad.placement ?: StringDecryptor.decrypt("", ""), ad.format.label)
    }

    companion object {
        private fun notifyClosed(adapter: AppLovinRewardedAdapter) {
            adapter.mAdListener?.onClose(adapter.loadPending, StringDecryptor.decrypt("", ""))
        }
    }
}
