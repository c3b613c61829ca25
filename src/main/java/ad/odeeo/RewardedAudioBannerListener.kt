/*
 * Turns the SDK's AdListener callbacks for a rewarded audio banner into AdEventListener events,
 * tagging each one with the adapter's ad type. onShow marks audio as playing and clears the reward
 * flag. onImpression stores the impression, and onReward sets the flag and tracks revenue from
 * that stored impression. onClose clears the playing flag and passes the flag on. Revenue is
 * tracked only if an impression arrived before the reward. AdManager.hasAudioPlaying is shared
 * with RewardedAudioIconListener.
 */
package ad.odeeo

import ad.base.AdEventListener
import ad.bridge.AdDebugLog
import ad.bridge.AdManager
import ad.bridge.DecryptHelper
import crypto.StringDecryptor
import app.share.Logger2
import com.example.ad_lib.ad.odeeo.OdeeoBusiness
import io.odeeo.sdk.AdListener
import io.odeeo.sdk.AdUnit
import io.odeeo.sdk.callbackData.AdData
import io.odeeo.sdk.callbackData.ImpressionData

class RewardedAudioBannerListener(val listener: AdEventListener?, val adapter: RewardedAudioBannerAd) : AdListener {
    override fun onAvailabilityChanged(available: Boolean, data: AdData) {
        if (available) {
            // A gained ad becomes a fill with revenue 0f; a lost ad is only logged, and no failure
            // goes to the listener.
            listener?.onFill(adapter, 0f)
        } else {
            Logger2.logE("${adapter.getAdType()}${StringDecryptor.decrypt("", "")}")
        }
    }

    override fun onClick() {
        listener?.onClick(adapter.getAdType())
    }

    override fun onClose(reason: AdUnit.CloseReason) {
        // Cleared before the listener is told, so it sees no audio playing when it handles the
        // close.
        AdManager.hasAudioPlaying = false
        // rewardEarned is true only if onReward ran after the latest onShow.
        listener?.onClose(adapter.rewardEarned, adapter.getAdType())
    }

    override fun onImpression(impressionData: ImpressionData) {
        Logger2.log("${StringDecryptor.decrypt("", "")}$impressionData")
        // Stored for onReward; a later impression replaces the earlier one.
        adapter.impressionData = impressionData

    }

    override fun onMute(mute: Boolean) {
        Logger2.log("${adapter.getAdType()}${StringDecryptor.decrypt("", "")}$mute")
    }

    override fun onPause(reason: AdUnit.StateChangeReason) {

    }

    override fun onResume(reason: AdUnit.StateChangeReason) {

    }

    override fun onReward(amount: Float) {
        Logger2.log("${adapter.getAdType()}${StringDecryptor.decrypt("", "")}$amount")
        // Set before revenue tracking, so the close reports a reward even when no impression was
        // stored.
        adapter.rewardEarned = true
        //收益计算
        adapter.impressionData?.let {
            // Uses the stored impression's payableAmount and placement type name; if no impression
            // has arrived, nothing is tracked.
            OdeeoBusiness.trackAdRevenue(it.payableAmount, adapter.getAdType(), it.placementType.name)
        }
    }

    override fun onRewardedPopupAppear() {
        AdDebugLog.log("", "", StringBuilder().append(adapter.getAdType()))
    }

    override fun onRewardedPopupClosed(reason: AdUnit.CloseReason) {
        AdDebugLog.log("", "", StringBuilder().append(adapter.getAdType()))
    }

    override fun onShow() {
        // Reset for each showing, so a reward from an earlier showing cannot carry over into this
        // close.
        AdManager.hasAudioPlaying = true
        adapter.rewardEarned = false
        listener?.onShow(adapter.getAdType())
    }

    override fun onShowFailed(placementId: String?, errorReason: AdUnit.ErrorShowReason, message: String?) {
        DecryptHelper.decryptString("", "", placementId, "", "")
        // The SDK enum's ordinal is sent as the numeric error code, so the codes follow the enum's
        // declaration order.
        listener?.onShowFailed(errorReason.ordinal,message, adapter.getAdType())
    }
}
