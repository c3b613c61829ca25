/*
 * Builds and sends the request for this device's unacknowledged orders. It needs the advertising
 * id from AdManager2 and the app id from the SDK config. If either is missing or blank, it reports
 * failure with code -1 and returns before any network work. Otherwise the JSON request is passed
 * through FoolTools.method01 and posted asynchronously, and UnAckOrderCallback handles the reply.
 */
package app.billing.client

import ad.bridge.AdManager2
import crypto.StringDecryptor
import app.share.GsonUtils
import app.share.Logger2
import com.example.ad_lib.sdk.FoolTools
import com.example.ad_lib.sdk.bean.UnAckOrderRequest
import com.google.gson.JsonSyntaxException
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun unAckOrderFetchJob() {
    var ga_id = AdManager2.getGaId()
    var c = AdManager2.sdkConfig
    var app_id = c?.requestConfig?.app_id

    // With no usable advertising id, no request is sent; listeners learn of the failure through
    // BillingClient instead.
    if (ga_id.isNullOrBlank()) {
        val err = StringDecryptor.decrypt("", "")
        BillingClient.instance.notifyUnAckOrderListFailure(
            -1,
            err
        )
        return
    }

    if (app_id.isNullOrBlank()) {
        val err = StringDecryptor.decrypt("", "")
        BillingClient.instance.notifyUnAckOrderListFailure(
            -1,
            err
        )
        return
    }

    val requestJson =
        GsonUtils.toJson(UnAckOrderRequest(app_id, ga_id))

    Logger2.log(StringDecryptor.decrypt("", "") + requestJson)

    // The request body carries the encoded form of the JSON
    val result = FoolTools.method01(requestJson)

    if (requestJson.isNullOrEmpty()) {
        val err = StringDecryptor.decrypt("", "")
        BillingClient.instance.notifyUnAckOrderListFailure(
            -1,
            err
        )
        return
    }

    // The encoded result, not the raw JSON, becomes the POST body, sent with the client's JSON
    // media type.
    val requestBody = result!!.toRequestBody(BillingClient.JSON_MEDIA_TYPE)

    val request =
        Request.Builder().url(StringDecryptor.decrypt("", "")).post(requestBody).build()
    // enqueue returns at once, so only errors raised while scheduling the call reach these catch
    // blocks. Errors in the reply reach UnAckOrderCallback.
    try {
        BillingClient.httpClient.newCall(request)
            .enqueue(UnAckOrderCallback())
    } catch (union: JsonSyntaxException) {
        val err = StringDecryptor.decrypt("", "")
        BillingClient.instance.notifyUnAckOrderListFailure(
            -1,
            err
        )
    } catch (e: Exception) {
        BillingClient.instance.notifyUnAckOrderListFailure(
            -1,
            StringDecryptor.decrypt("", "") + e.message
        )
    }
}

class UnAckOrderFetchJob(completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = unAckOrderFetchJob()
}
