package app.billing.client

import crypto.StringDecryptor
import okhttp3.Response
import app.billing.client.BillingClient as BillingServer

internal suspend fun notifyVerifyHttpError(
    response: Response,
    callback: (Boolean, String, Boolean) -> Unit
) {
    BillingServer.instance.notifyVerifyFailure(
        response.code,
        callback,
        "${StringDecryptor.decrypt("", "")}${response.code}]"
    )
}
