/*
 * Posted on the main handler to fire after ten seconds. If an attribution is already stored when
 * it fires, it does nothing, and cancel removes the pending post.
 */
package ad.bridge

import app.share.AdapterBase

/**
 * The wait for Adjust's attribution: when it runs out with none, the callback hears that it failed.
 */
class AdjustAttributionTimer : Runnable {

    fun start() {
        AdapterBase.mainHandler.postDelayed(this, ATTRIBUTION_WAIT_MILLIS)
    }

    fun cancel() {
        AdapterBase.mainHandler.removeCallbacks(this)
    }

    override fun run() {
        if (AdManager2.mAdjustAttribution == null) {
            AdManager2.mWCommercialAdCallBack?.onAdjustCallBack(false)
        }
    }

    companion object {
        const val ATTRIBUTION_WAIT_MILLIS = 10_000L
    }
}
