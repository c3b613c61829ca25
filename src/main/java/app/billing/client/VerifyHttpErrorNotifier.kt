package app.billing.client

import app.crypto.StringDecryptor
import okhttp3.Response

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
