/*
 * The SDK's shared handler and background pool.
 */
package app.share

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/**
 * The SDK's threads: the main thread's handler and a pool for background work.
 */
object AdapterBase {
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The same object as mainHandler, so posts and removals made through either one act on the
     * same main-thread queue.
     */
    @JvmField
    val handler = mainHandler

    private val threadPool = Executors.newCachedThreadPool()

    @JvmStatic
    fun runOnUIThread(block: () -> Unit) {
        // On the main thread the block runs at once, before this returns; on any other thread it
        // goes through MainThreadRunnable.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else MainThreadRunnable(block).run()
    }

    @JvmStatic
    fun runOnThreadPool(block: () -> Unit) {
        // A cached pool reuses idle threads and makes new ones when all are busy, so blocks may
        // run in parallel.
        threadPool.execute(block)
    }
}
