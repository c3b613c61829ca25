/*
 * Builds the acknowledgement POST for a purchase token and enqueues it, and the result arrives
 * later through AckRequestCallback. A blank token, a missing app id or an empty JSON body stops
 * the send before any request is built. AckSender wraps the same call as a suspend lambda that
 * takes a coroutine scope.
 */
package app.billing.client

import com.example.ad_lib.sdk.FoolTools
import com.example.ad_lib.sdk.bean.AckRequest
import com.google.gson.JsonSyntaxException
import ad.bridge.AdManager2
import crypto.StringDecryptor
import app.share.GsonUtils
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// Posts the encoded acknowledgement for the purchase token; failures are reported with code -1
internal suspend fun sendAck(purchaseToken: String) {
    // Any null link in this chain yields null, which the blank check below catches.
    val appId = AdManager2.sdkConfig?.requestConfig?.app_id

    if (purchaseToken.isBlank()) {
        BillingClient.instance.notifyAckFailure(-1, StringDecryptor.decrypt("", ""))
        return
    }

    if (appId.isNullOrBlank()) {
        BillingClient.instance.notifyAckFailure(-1, StringDecryptor.decrypt("", ""))
        return
    }

    val requestBody = GsonUtils.toJson(AckRequest(appId, purchaseToken))
    // The JSON is passed through FoolTools.method01, and that result, not the plain JSON, becomes
    // the request body.
    val requestBody2 = FoolTools.method01(requestBody)

    if(requestBody == null || requestBody.isEmpty()) {
        BillingClient.instance.notifyAckFailure(-1, StringDecryptor.decrypt("", ""))
        return
    }
    val body =
        requestBody2!!.toRequestBody(BillingClient.JSON_MEDIA_TYPE)
    val request = Request.Builder()
        .url(StringDecryptor.decrypt("", ""))
        .post(body)
        .build()

    try {
        // enqueue returns at once, so only exceptions thrown while queuing reach these handlers.
        // Both report -1 with the exception message.
        BillingClient.httpClient.newCall(request).enqueue(AckRequestCallback())
    } catch (e: JsonSyntaxException){
        BillingClient.instance.notifyAckFailure(-1, "${StringDecryptor.decrypt("", "")}${e.message}")
    } catch (e: Exception) {
        BillingClient.instance.notifyAckFailure(-1, "${StringDecryptor.decrypt("", "")}${e.message}")
    }
}

class AckSender(private val purchaseToken: String, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = sendAck(purchaseToken)
}
