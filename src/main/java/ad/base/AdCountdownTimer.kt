/*
 * Posts itself on the shared main handler to fire after ten seconds, and cancel removes every
 * pending post of this instance, so a slot must cancel it once its ad is ready. When it fires, the
 * timeout flag is set even if nothing is waiting to show, and code 999999 marks the failure.
 */
package ad.base

import ad.bridge.AdManager2
import app.share.AdapterBase

/**
 * Limits how long a slot waits for its ad: when it runs out, the slot is marked timed out and, if
 * it was waiting to show, its listener hears that the show failed and the loading dialog hides.
 */
internal class AdCountdownTimer(private val slot: AdSlot) : Runnable {

    fun start() {
        AdapterBase.mainHandler.postDelayed(this, SHOW_WAIT_MILLIS)
    }

    fun cancel() {
        AdapterBase.mainHandler.removeCallbacks(this)
    }

    override fun run() {
        slot.mIsAdLoadingTimeOut = true
        if (slot.showWhenReady) {
            slot.listener?.onShowFailed(999999, "show timeout", slot.adType)
            AdManager2.hideLoadingDialog()
        }
    }

    companion object {
        const val SHOW_WAIT_MILLIS = 10_000L
    }
}
