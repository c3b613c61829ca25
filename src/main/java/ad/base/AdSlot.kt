/*
 * Holds one placement's ad state and drives loading and showing. loadAd finds the factory for the
 * configured business, creates the ad and gives it an AdCallbackForwarder, which updates this slot
 * as events arrive. showAd either shows a ready ad or marks the show as pending, starts the
 * loading timer and reloads, so that the forwarder's onFill finishes the show later.
 * mIsAdLoadingTimeOut is cleared whenever the timer starts, and once set it stops onFill from
 * showing.
 */
package ad.base

import ad.bridge.AdManager
import crypto.StringDecryptor
import app.share.AdapterBase
import app.share.Logger2
import com.example.ad_lib.sdk.bean.AdConfigBean

/**
 * 单个广告位的状态与生命周期管理（加载/显示/超时/重试）
 */
internal class AdSlot(
    val placementId: String?,
    var adType: String,
    private val config: AdConfigBean?,
) {
    var adObject: Ad? = null
    var showWhenReady: Boolean = false
    /**
     * It is kept as a Double because the forwarder feeds it straight into pow for the backoff
     * delay.
     */
    var retryCount: Double = 0.0
    var listener: AdEventListener? = null
    var loadingTimer: AdCountdownTimer? = null
    var mIsAdLoadingTimeOut: Boolean = false

    fun startTimerOnUiThread() {
        AdapterBase.runOnUIThread { startTimer(this) }
    }

    fun isReady(): Boolean = adObject != null && adObject?.isReady() == true

    fun loadAd(listener: AdEventListener?, show: Boolean = false) {
        showWhenReady = show
        this.listener = listener
        val businessName = config?.business
        // Without a business, or with an unknown one, the failure is reported as a show or a fill
        // failure according to show, and no ad is created.
        if (businessName == null) {
            if (show) {
                listener?.onShowFailed(999999, StringDecryptor.decrypt("", ""), adType)
            } else {
                listener?.onFillFailed(
                    999999,
                    StringDecryptor.decrypt("", "")
                )
            }
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }
        val adPosition = config?.adPosition
        val factory = AdManager.mBusinessMap[businessName]
        if (factory == null) {
            if (show) {
                listener?.onShowFailed(
                    999999,
                    StringDecryptor.decrypt("", "") + businessName,
                    adType
                )
            } else {
                listener?.onFillFailed(
                    999999,
                    StringDecryptor.decrypt("", "") + businessName
                )
            }
            Logger2.log(StringDecryptor.decrypt("", "") + businessName)
            return
        }
        // Each load replaces any earlier ad object and attaches a new forwarder bound to this
        // slot.
        adObject = factory.createAd(placementId)
        val callback = AdCallbackForwarder(businessName, this, listener)
        // The timer runs only when the load is meant to end in a show.
        if (show) startTimerOnUiThread()
        // This throws if the config names a business but has no adPosition.
        adObject?.load(adPosition!!, callback)
    }

    fun showAd(type: String) {
        adType = type
        // The ready path clears the pending flag and stops the timer before showing.
        if (isReady()) {
            showWhenReady = false
            loadingTimer?.cancel()
            adObject?.show(type)
        } else {
            startTimerOnUiThread()
            showWhenReady = true
            adObject?.reLoadAd()
        }
    }

    companion object {
        /**
         * Any previous timer is cancelled first, so each slot keeps only one running timer, and
         * the timeout flag starts fresh.
         */
        private fun startTimer(slot: AdSlot) {
            slot.mIsAdLoadingTimeOut = false
            slot.loadingTimer?.cancel()
            val timer = AdCountdownTimer(slot)
            slot.loadingTimer = timer
            timer.start()
        }
    }
}
