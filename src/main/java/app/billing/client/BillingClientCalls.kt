/*
 * Each function suspends by calling the Java static of the same name on this package's
 * BillingClient, with the receiver first and the continuation last. The static either returns a
 * value, which resumes the caller at once, or returns COROUTINE_SUSPENDED and resumes the
 * continuation later; because it is not intercepted, the caller then continues on whichever thread
 * resumes it.
 */
package app.billing.client

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The names in which Kotlin callers report BillingClient's failures; the Java methods take the
// continuation last.

suspend fun BillingClient.notifyAckFailure(code: Int, message: String) {
    suspendCoroutineUninterceptedOrReturn<Unit> { BillingClient.notifyAckFailure(this, code, message, it) }
}

suspend fun BillingClient.notifyUnAckOrderListFailure(code: Int, message: String) {
    suspendCoroutineUninterceptedOrReturn<Unit> { BillingClient.notifyUnAckOrderListFailure(this, code, message, it) }
}

/**
 * The listener goes to the Java side as it is, ahead of the message.
 */
suspend fun BillingClient.notifyVerifyFailure(code: Int, listener: (Boolean, String, Boolean) -> Unit, message: String) {
    suspendCoroutineUninterceptedOrReturn<Unit> { BillingClient.notifyVerifyFailure(this, code, listener, message, it) }
}
