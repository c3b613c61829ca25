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
import app.billing.client.BillingClient as BillingServer

// Posts the encoded acknowledgement for the purchase token; failures are reported with code -1
internal suspend fun sendAck(purchaseToken: String) {
    val appId = AdManager2.sdkConfig?.requestConfig?.app_id

    if (purchaseToken.isBlank()) {
        BillingServer.instance.notifyAckFailure(-1, StringDecryptor.decrypt("", ""))
        return
    }

    if (appId.isNullOrBlank()) {
        BillingServer.instance.notifyAckFailure(-1, StringDecryptor.decrypt("", ""))
        return
    }

    val requestBody = GsonUtils.toJson(AckRequest(appId, purchaseToken))
    val requestBody2 = FoolTools.method01(requestBody)

    if(requestBody == null || requestBody.isEmpty()) {
        BillingServer.instance.notifyAckFailure(-1, StringDecryptor.decrypt("", ""))
        return
    }
    val body =
        requestBody2!!.toRequestBody(BillingServer.JSON_MEDIA_TYPE)
    val request = Request.Builder()
        .url(StringDecryptor.decrypt("", ""))
        .post(body)
        .build()

    try {
        BillingServer.httpClient.newCall(request).enqueue(AckRequestCallback())
    } catch (e: JsonSyntaxException){
        BillingServer.instance.notifyAckFailure(-1, "${StringDecryptor.decrypt("", "")}${e.message}")
    } catch (e: Exception) {
        BillingServer.instance.notifyAckFailure(-1, "${StringDecryptor.decrypt("", "")}${e.message}")
    }
}

class AckSender(private val purchaseToken: String, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = sendAck(purchaseToken)
}
