/*
 * Reports a failed purchase acknowledgement: the ad callback, if one is registered, gets false
 * with the message, and then the code and message go to analytics as an interface error.
 */
package app.billing.client

import ad.bridge.AdManager2
import crypto.StringDecryptor
import app.share.AnalyticsTracker
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun ackPurchaseFailureJob(code: Int, message: String) {
    AdManager2.mWCommercialAdCallBack?.onAckPurchaseCallBack(false, message)
    AnalyticsTracker.trackInterfaceError(
        StringDecryptor.decrypt("", ""),
        code,
        message
    )
}

class AckFailureNotifier(private val code: Int, private val message: String, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = ackPurchaseFailureJob(code, message)
}
