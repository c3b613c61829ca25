/*
 * Each load's timer is posted on the main handler to fire after thirty seconds. run resets the ad
 * without checking its state, so cancel must be called once the load ends, or a loaded ad goes
 * back to IDLE.
 */
package ad.base

import app.share.AdapterBase

/**
 * Ends an ad's load that takes too long: the ad goes back to IDLE and its listener hears that the
 * fill failed.
 */
class AdLoadTimeoutTimer(private val ad: Ad) : Runnable {

    fun start() {
        AdapterBase.mainHandler.postDelayed(this, LOAD_TIMEOUT_MILLIS)
    }

    fun cancel() {
        AdapterBase.mainHandler.removeCallbacks(this)
    }

    override fun run() {
        ad.mAdLoadType = AdLoadType.IDLE
        ad.mAdListener?.onFillFailed(999999, "load timeout")
    }

    companion object {
        const val LOAD_TIMEOUT_MILLIS = 30_000L
    }
}
