/*
 * Base for every ad format. Subclasses implement load, show, readiness, teardown and a type key.
 * The base holds the position, listener and load start time, and owns one load-timeout timer that
 * startAdLoadTimeOut creates on the UI thread and stopAdLoadTimeOut cancels.
 */
package ad.base

import app.share.AdapterBase
import kotlin.math.roundToInt

abstract class Ad {

    var mAdPosition: String = ""
    var mAdLoadType = AdLoadType.DEFAULT
    var mAdListener: AdEventListener? = null
    private var timer: AdLoadTimeoutTimer? = null
    var mStartLoadTimeMills: Long = 0

    abstract fun load(adPosition: String, adListener: AdEventListener?)

    abstract fun show(adPosition: String)

    abstract fun reLoadAd()

    abstract fun isReady(): Boolean

    abstract fun destroy()

    abstract fun getAdType(): String

    /**
     * Clamps negative input to zero, then rounds to two decimals; for example 12346 ms gives
     * 12.346, times 100 is 1234.6, which rounds to 1235 and returns 12.35.
     */
    fun changeMillToSecond(time: Long): Float {
        val second = (if (time < 0L) 0L else time) / 1000f
        return (second * 100).roundToInt().toFloat() / 100
    }

    fun startAdLoadTimeOut() {
        AdapterBase.runOnUIThread {
            // Replace any running load timeout with a fresh one
            timer?.cancel()
            val loadTimer = AdLoadTimeoutTimer(this)
            timer = loadTimer
            loadTimer.start()
        }
    }

    fun stopAdLoadTimeOut() {
        timer?.cancel()
    }
}
