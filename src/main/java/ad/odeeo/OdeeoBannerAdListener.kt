/*
 * Relays Odeeo SDK events for an OdeeoAudioBannerAd to the app's AdEventListener, much like
 * OdeeoAdListener. Availability becomes a fill at price zero or an error log. Show and close set
 * and clear AdManager.hasAudioPlaying. Clicks and show failures are forwarded with the ad's type.
 * Each impression's payable amount goes to OdeeoBusiness for revenue tracking, while reward and
 * popup events are only logged.
 */
package ad.odeeo

import ad.base.AdEventListener
import ad.bridge.AdDebugLog
import ad.bridge.AdManager
import ad.bridge.DecryptHelper
import com.example.ad_lib.ad.odeeo.OdeeoBusiness
import io.odeeo.sdk.AdListener
import io.odeeo.sdk.AdUnit
import io.odeeo.sdk.callbackData.AdData
import io.odeeo.sdk.callbackData.ImpressionData
import crypto.StringDecryptor
import app.share.Logger2

class OdeeoBannerAdListener(private val callback: AdEventListener?, private val ad: OdeeoAudioBannerAd) :
    AdListener {

    override fun onAvailabilityChanged(isAvailable: Boolean, adData: AdData) {
        if (isAvailable) {
            callback?.onFill(this.ad, 0f)
        } else {
            Logger2.logE(ad.getAdType() + StringDecryptor.decrypt("", ""))
        }
    }

    override fun onShow() {
        // Setting the flag first means the show callback already sees audio as playing.
        AdManager.hasAudioPlaying = true
        callback?.onShow(ad.getAdType())
    }

    override fun onClose(closeReason: AdUnit.CloseReason) {
        // Unlike OdeeoAdListener, the flag is cleared before forwarding, so the close callback
        // already sees no audio playing.
        AdManager.hasAudioPlaying = false
        callback?.onClose(true, ad.getAdType())
    }

    override fun onMute(muted: Boolean) {
        Logger2.log(ad.getAdType() + StringDecryptor.decrypt("", "") + muted)
    }

    /**
     * Pause and resume leave the audio flag unchanged.
     */
    override fun onPause(stateChangeReason: AdUnit.StateChangeReason) {
    }

    override fun onResume(stateChangeReason: AdUnit.StateChangeReason) {
    }

    /**
     * The reward is only logged; the callback receives no reward event.
     */
    override fun onReward(rewardAmount: Float) {
        Logger2.log(ad.getAdType() + StringDecryptor.decrypt("", "") + rewardAmount)
    }

    override fun onClick() {
        callback?.onClick(ad.getAdType())
    }

    /**
     * No extra log line is written before forwarding, unlike OdeeoAdListener. The reason enum's
     * ordinal serves as the error code.
     */
    override fun onShowFailed(placementName: String?, errorShowReason: AdUnit.ErrorShowReason, errorMsg: String?) {
        DecryptHelper.decryptString("", "", placementName, "", "")
        callback?.onShowFailed(errorShowReason.ordinal, errorMsg, ad.getAdType())
    }

    override fun onRewardedPopupAppear() {
        AdDebugLog.log("", "", StringBuilder().append(this.ad.getAdType()))
    }

    override fun onRewardedPopupClosed(closeReason: AdUnit.CloseReason) {
        AdDebugLog.log("", "", StringBuilder().append(this.ad.getAdType()))
    }

    override fun onImpression(impressionData: ImpressionData) {
        Logger2.log(StringDecryptor.decrypt("", "") + impressionData)
        // The payable amount is tracked with the ad's type and the placement type's enum name.
        OdeeoBusiness.trackAdRevenue(
            impressionData.getPayableAmount(),
            ad.getAdType(),
            impressionData.getPlacementType().name
        )
    }

}
