/*
 * Records a failed verification as an interface error in analytics, then passes false and the
 * message to the caller's callback. VerifyFailureNotifier wraps the same work as a coroutine block
 * that ignores its scope.
 */
package app.billing.client

import crypto.StringDecryptor
import app.share.AnalyticsTracker
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun interfaceErrorJob(code: Int, message: String, callback: (Boolean, String, Boolean) -> Unit) {
    AnalyticsTracker.trackInterfaceError(StringDecryptor.decrypt("", ""), code, message)

    callback(false, message, false)
}

class VerifyFailureNotifier(
    private val code: Int,
    private val message: String,
    private val callback: (Boolean, String, Boolean) -> Unit,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = interfaceErrorJob(code, message, callback)
}
