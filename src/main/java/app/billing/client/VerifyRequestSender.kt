/*
 * Builds and sends a purchase verification request. The top-level function first checks the app
 * id, token and user id, then packs the purchase details and the device GAID into a VerifyRequest.
 * It serializes the request with Gson, passes the JSON through FoolTools.method01 and posts the
 * result without waiting, leaving VerifyCallback to handle the reply. VerifyRequestSender wraps
 * the same call as a suspend function of a CoroutineScope, holding its arguments as non-null
 * fields.
 */
package app.billing.client

import crypto.StringDecryptor
import com.example.ad_lib.sdk.FoolTools
import com.example.ad_lib.sdk.bean.VerifyRequest
import com.google.gson.JsonSyntaxException
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import app.share.DeviceIdHelper
import app.share.GsonUtils
import app.share.Logger2

suspend fun verifyRequestSender(appId: String?, token: String?, userId: String?, flag: Int, transactionId: String, productId: String?, revenue: Double, revenueCurrency: String, callback: (Boolean, String, Boolean) -> Unit, ) {
    // The three required values are checked in order, and null and empty are treated alike. The
    // first missing one sends a single -1 failure notice and ends the call before any request is
    // built.
    if (appId.isNullOrEmpty()) {
        val reason = StringDecryptor.decrypt(
            "",
            ""
        )
        BillingClient.instance.notifyVerifyFailure(-1, callback, reason)
        return
    }
    if (token.isNullOrEmpty()) {
        val reason = StringDecryptor.decrypt(
            "",
            ""
        )
        BillingClient.instance.notifyVerifyFailure(-1, callback, reason)
        return
    }
    if (userId.isNullOrEmpty()) {
        val reason = StringDecryptor.decrypt(
            "",
            ""
        )
        BillingClient.instance.notifyVerifyFailure(-1, callback, reason)
        return
    }

    // A null GAID is replaced by a fixed decrypted string instead of stopping the request.
    val gaid = DeviceIdHelper.getGaId()
    // Fields are not mapped by name: token goes to purchase_data, userId to signature,
    // transactionId to w_product_name and productId to w_d_revenue.
    val body = VerifyRequest(
        app_id = appId,
        purchase_data = token,
        signature = userId,
        gaid = gaid ?: StringDecryptor.decrypt("", ""),
        w_type = flag,
        w_product_name = transactionId,
        w_d_revenue = productId ?: StringDecryptor.decrypt("", ""),
        w_revenue = revenue,
        w_currency = revenueCurrency
    )

    val jsonRaw = GsonUtils.toJson(body)
    Logger2.log(StringDecryptor.decrypt("", "") + jsonRaw)

    val json = FoolTools.method01(jsonRaw)
    // The emptiness check is made on the plain JSON, the encoded form is asserted non-null below
    if (jsonRaw.isNullOrEmpty()) {
        val reason = StringDecryptor.decrypt(
            "",
            ""
        )
        BillingClient.instance.notifyVerifyFailure(-1, callback, reason)
        return
    }



    // If method01 returns null, the !! throws here, before the try block, so no failure notice
    // reaches the callback.
    val jsonBody: RequestBody = json!!.toRequestBody(
        BillingClient.JSON_MEDIA_TYPE)

    val request = Request.Builder()
        .url(StringDecryptor.decrypt("", ""))
        .post(jsonBody)
        .build()

    // enqueue returns at once, and the reply arrives later in VerifyCallback. The catches cover
    // only exceptions thrown while creating or enqueuing the call, and both report -1 with the
    // message followed by a closing bracket.
    try {
        BillingClient.httpClient.newCall(request).enqueue(VerifyCallback(callback))
    } catch (e: JsonSyntaxException) {
        val reason = StringDecryptor.decrypt("", "") + e.message + "]"
        BillingClient.instance.notifyVerifyFailure(-1, callback, reason)
    } catch (e: Exception) {
        val reason = StringDecryptor.decrypt("", "") + e.message + "]"
        BillingClient.instance.notifyVerifyFailure(-1, callback, reason)
    }
}

/**
 * Calling an instance runs verifyRequestSender with the arguments stored at construction.
 */
class VerifyRequestSender(
    private val appId: String,
    private val token: String,
    private val userId: String,
    private val flag: Int,
    private val transactionId: String,
    private val productId: String,
    private val revenue: Double,
    private val revenueCurrency: String,
    private val callback: (Boolean, String, Boolean) -> Unit,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        verifyRequestSender(appId, token, userId, flag, transactionId, productId, revenue, revenueCurrency, callback)
}
