/*
 * Relays one ad object's SDK events for a single AdSlot to the app's listener, logging each with
 * business name, placement and position. Besides forwarding, it changes the slot's state. Fills
 * store the ad and reset the retry count. Failures and closes cancel the loading timer, and closes
 * and show failures reload. Events are passed on with the slot's ad type in place of the SDK's own
 * id or info strings. A fill that arrives while a show is pending completes that show. Fill
 * failures schedule a reload with exponential backoff.
 */
package ad.base

import ad.bridge.AdDebugLog
import ad.bridge.AdManager2
import ad.bridge.AdTypes
import crypto.StringDecryptor
import app.share.AdConstants
import app.share.AdapterBase
import app.share.AnalyticsTracker
import app.share.Logger2
import app.share.PreferenceStore
import com.example.ad_lib.ad.SplashManager
import io.odeeo.sdk.OdeeoSDK
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

/**
 * A new instance is created by AdSlot.loadAd for each load and keeps a reference to that slot, so
 * both read and write the same slot fields.
 */
internal class AdCallbackForwarder(
    private val businessName: String,
    private val slot: AdSlot,
    private val listener: AdEventListener?,
) : AdEventListener {
    override fun onLoad() {
        AdDebugLog.log(
            "", "",
            StringBuilder().append(businessName).append(' ').append(slot.placementId).append(' ')
                .append(slot.adObject?.mAdPosition)
        )
        listener?.onLoad()
    }

    override fun onRequest() {
        AdDebugLog.log(
            "", "",
            StringBuilder().append(businessName).append(' ').append(slot.placementId).append(' ')
                .append(slot.adObject?.mAdPosition)
        )
        listener?.onRequest()
    }

    override fun onShow(info: String?) {
        Logger2.log(businessName + " " + slot.placementId + " " + slot.adObject?.mAdPosition + StringDecryptor.decrypt("", ""))

        // The Odeeo SDK is paused on every show, but onClose resumes it only for the placements it
        // checks.
        OdeeoSDK.onPause()
        // The slot's ad type is forwarded instead of the SDK-supplied info.
        listener?.onShow(slot.adType)
        if (StringDecryptor.decrypt("", "") == slot.adType) {
            // This is a per-type show counter in the preference store: a missing key reads as 0,
            // so the first show stores 1.
            val key = PreferenceStore.dateKeyFirst
            val newCount = PreferenceStore.getInstance().getInt(key, 0) + 1
            PreferenceStore.getInstance().save(key, newCount)
            Logger2.log(StringDecryptor.decrypt("", "") + newCount)
        } else if (StringDecryptor.decrypt("", "") == slot.adType) {
            val key = PreferenceStore.dateKeySecond
            val newCount = PreferenceStore.getInstance().getInt(key, 0) + 1
            PreferenceStore.getInstance().save(key, newCount)
            Logger2.log(StringDecryptor.decrypt("", "") + newCount)
        }
        // The first two placements also hide the loading dialog, while the third only marks a
        // full-screen ad as showing.
        if ((StringDecryptor.decrypt("", "") == slot.placementId || StringDecryptor.decrypt("", "") == slot.placementId)) {
            AdManager2.hideLoadingDialog()
            SplashManager.hasFullAdShowing = true
        } else if (StringDecryptor.decrypt("", "") == slot.placementId) {
            SplashManager.hasFullAdShowing = true
        }
    }

    override fun onFill(ad: Ad?, price: Float?) {
        AdDebugLog.log(
            "", "",
            StringBuilder().append(businessName).append(' ').append(slot.placementId).append(' ')
                .append(slot.adObject?.mAdPosition)
                .append(StringDecryptor.decrypt("", "")).append(price)
        )
        // A fill resets the backoff, so the next failure waits 2 seconds again.
        slot.retryCount = 0.0
        // Storing the ad here is what lets isReady and a later showAd use it.
        slot.adObject = ad
        listener?.onFill(ad, price)
        // A pending show completes only if the loading timer has not flagged a timeout; otherwise
        // the ad stays stored for a later showAd.
        if (slot.showWhenReady && !slot.mIsAdLoadingTimeOut) {
            slot.showAd(slot.adType)
        }
    }

    override fun onFillFailed(code: Int?, message: String?, price: Float?) {
        Logger2.log(businessName + " " + slot.placementId + " " + slot.adObject?.mAdPosition + StringDecryptor.decrypt("", "") + code + StringDecryptor.decrypt("", "") + message)
        // A failure while a show is pending is reported to the app callback as a show failure for
        // the slot's type. The pending flag is then cleared so that a later fill does not show the
        // ad unasked.
        if (slot.showWhenReady) {
            when (slot.adType) {
                StringDecryptor.decrypt("", "") -> {
                    AdManager2.mWCommercialAdCallBack?.onInterstitialShowFail(
                        message,
                        AdTypes.getAdTypeValue(slot.placementId)
                    )
                    AnalyticsTracker.trackInterAd(AdConstants.SHOW_FAILED, 0.0f, 999999, message)
                }

                StringDecryptor.decrypt("", "") -> {
                    AdManager2.mWCommercialAdCallBack?.onRewardVideoShowFail(
                        message,
                        AdTypes.getAdTypeValue(slot.placementId)
                    )
                    AdManager2.hideLoadingDialog()
                    AnalyticsTracker.trackRVAd(AdConstants.SHOW_FAILED, 0.0f, 999999, message)
                }

                StringDecryptor.decrypt("", "") -> AdManager2.mWCommercialAdCallBack
                    ?.onBannerShowFail(message)

                StringDecryptor.decrypt("", "") -> AdManager2.mWCommercialAdCallBack
                    ?.onNativeShowFail(message)
            }
            slot.showWhenReady = false
        }
        slot.loadingTimer?.cancel()
        listener?.onFillFailed(code, message)
        // Exponential backoff: 2^retries seconds, capped at 2^6
        slot.retryCount++
        val delaySeconds = (2.0.pow(min(6.0, slot.retryCount)).toLong())
        // For example, a third consecutive failure gives retryCount 3.0, so 2^3 = 8 seconds, or
        // 8000 ms. From the sixth failure on, the delay stays at 64000 ms.
        val delayMillis = TimeUnit.SECONDS.toMillis(delaySeconds)
        // The posted retry reloads the existing ad object rather than creating a new one through
        // the factory.
        AdapterBase.handler.postDelayed(
            { retryLoad(businessName, slot, delayMillis) },
            delayMillis,
        )
    }

    override fun onClick(clickId: String?) {
        AdDebugLog.log(
            "", "",
            StringBuilder().append(businessName).append(' ').append(slot.placementId).append(' ')
                .append(slot.adObject?.mAdPosition)
        )
        listener?.onClick(slot.adType)
    }

    override fun onClose(isSuccess: Boolean, clickId: String?) {
        AdDebugLog.log(
            "", "",
            StringBuilder().append(businessName).append(' ').append(slot.placementId).append(' ')
                .append(slot.adObject?.mAdPosition)
        )
        // Closing reloads straight away, so the slot holds a fresh ad for its next show.
        slot.loadingTimer?.cancel()
        slot.adObject?.reLoadAd()
        listener?.onClose(isSuccess, slot.adType)
        // This mirrors the placement checks in onShow, clearing the full-screen flag and resuming
        // Odeeo only for those placements.
        if ((StringDecryptor.decrypt("", "") == slot.placementId || StringDecryptor.decrypt("", "") == slot.placementId)) {
            SplashManager.hasFullAdShowing = false
            OdeeoSDK.onResume()
        } else if (StringDecryptor.decrypt("", "") == slot.placementId) {
            SplashManager.hasFullAdShowing = false
            OdeeoSDK.onResume()
        }
    }

    override fun onShowFailed(code: Int?, message: String?, clickId: String?) {
        Logger2.log(businessName + " " + slot.placementId + " " + slot.adObject?.mAdPosition + StringDecryptor.decrypt("", "") + code + StringDecryptor.decrypt("", "") + message)
        slot.loadingTimer?.cancel()
        slot.adObject?.reLoadAd()
        // Only the slot's ad type is passed on; the code and message are left to the listener's
        // parameter defaults.
        listener?.onShowFailed(clickId = slot.adType)
    }

    override fun onCompleted(clickId: String?) {
        AdDebugLog.log(
            "", "",
            StringBuilder().append(businessName).append(' ').append(slot.placementId).append(' ')
                .append(slot.adObject?.mAdPosition)
        )
        listener?.onCompleted(slot.adType)
    }

    companion object {
        /**
         * It logs the attempt count and delay, then reloads the slot's current ad; if adObject is
         * null by then, nothing is reloaded.
         */
        private fun retryLoad(business: String, slot: AdSlot, delay: Long) {
            Logger2.log(business + " " + slot.placementId + " " + slot.adObject?.mAdPosition + StringDecryptor.decrypt("", "") + slot.retryCount + StringDecryptor.decrypt("", "") + delay + " ")
            slot.adObject?.reLoadAd()
        }
    }
}
