/*
 * The switch is read on every call, so turning it on takes effect at once; a null message prints
 * as "null".
 */
package app.share

import ad.bridge.AdManager2
import android.util.Log

/**
 * The SDK's log: prints through android.util.Log only while the SDK's log switch is on.
 */
object Logger2 {
    private const val TAG = "WCommercialSDK"

    @JvmStatic
    fun log(msg: String?) = log(TAG, msg)

    @JvmStatic
    fun log(tag: String?, msg: String?) {
        if (AdManager2.isOpenLog) Log.d(tag, msg.toString())
    }

    @JvmStatic
    fun logE(msg: String?) {
        if (AdManager2.isOpenLog) Log.e(TAG, msg.toString())
    }
}
