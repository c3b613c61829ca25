package app.billing.client

import crypto.StringDecryptor
import okhttp3.Response
import app.billing.client.BillingClient as BillingServer

internal suspend fun notifyAckHttpError(response: Response) {
    BillingServer.instance.notifyAckFailure(response.code, "${StringDecryptor.decrypt("", "")}${response.code}")
}
