package app.billing.client

import app.crypto.StringDecryptor
import okhttp3.Response

internal suspend fun notifyAckHttpError(response: Response) {
    BillingServer.instance.notifyAckFailure(response.code, "${StringDecryptor.decrypt("", "")}${response.code}")
}
