/*
 * Handles a failed fetch of the unacknowledged-order list. The ad callback, if any, gets an empty
 * list so it still receives a result, and then the code and message go to analytics and the error
 * log.
 */
package app.billing.client

import ad.bridge.AdManager2
import crypto.StringDecryptor
import app.share.AnalyticsTracker
import app.share.Logger2
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun unAckOrderEmptyJob(code: Int, message: String) {
    AdManager2.mWCommercialAdCallBack?.onUnAckPurchaseListFetched(listOf())

    AnalyticsTracker.trackInterfaceError(
        StringDecryptor.decrypt("", ""),
        code,
        message
    )

    Logger2.logE(StringDecryptor.decrypt("", "") + code + StringDecryptor.decrypt("", "") + message)
}

class UnAckOrderListFailureNotifier(private val code: Int, private val message: String, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = unAckOrderEmptyJob(code, message)
}
