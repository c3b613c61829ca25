package app.billing.client

import com.example.ad_lib.sdk.FoolTools
import com.example.ad_lib.sdk.bean.XXXRequest
import com.google.gson.JsonSyntaxException
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun verifyRequestSender(appId: String?, token: String?, userId: String?, flag: Int, transactionId: String?, productId: String?, revenue: Double, revenueCurrency: String?, callback: (success: Boolean, response86: String?, message: String?) -> Unit, ) {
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

    val gaid = DeviceIdHelper.getGaId()
    val body = XXXRequest(
        appId = appId,
        token = token,
        userId = userId,
        gaId = gaid ?: StringDecryptor.decrypt("", ""),
        flag = flag,
        transactionId = transactionId,
        productId = productId ?: StringDecryptor.decrypt("", ""),
        revenue = revenue,
        revenueCurrency = revenueCurrency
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



    val jsonBody: RequestBody = json!!.toRequestBody(
        BillingClient.JSON_MEDIA_TYPE)

    val request = Request.Builder()
        .url(StringDecryptor.decrypt("", ""))
        .post(jsonBody)
        .build()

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
