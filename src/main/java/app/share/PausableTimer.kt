/*
 * Counts down duration milliseconds on a background coroutine, then runs callback on the main
 * thread. start launches the loop, pause cancels it but keeps elapsedTime so a later start
 * resumes, and stop cancels and resets elapsedTime to zero.
 */
package app.share

import kotlin.system.measureTimeMillis
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PausableTimer(val duration: Long, val callback: () -> Unit) {
    private var job: Job? = null
    var elapsedTime: Long = 0

    fun start() {
        if (job?.isActive == true) return

        System.currentTimeMillis()
        job = CoroutineScope(Dispatchers.Default).launch {
            while (isActive) {
                val remainingTime = duration - elapsedTime
                if (remainingTime <= 0) {
                    withContext(Dispatchers.Main) {
                        callback()
                    }
                    break
                }

                // Waits in steps of at most 16 ms; with duration 40 the loop waits 16, 16, then 8
                // before firing.
                val step = remainingTime.coerceAtMost(16)
                delay(step)
                elapsedTime += step
            }
        }
    }

    fun pause() {
        if (job?.isActive == true) {
            job?.cancel()
            elapsedTime += measureTimeMillis { }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
        elapsedTime = 0
    }
}
