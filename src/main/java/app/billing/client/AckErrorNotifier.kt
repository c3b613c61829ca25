package app.billing.client

import crypto.StringDecryptor
import com.example.ad_lib.sdk.bean.AckResponse
import okhttp3.Response
import app.billing.client.BillingClient as BillingServer

internal suspend fun notifyAckError(response: Response, ackResponse: AckResponse) {
    BillingServer.instance.notifyAckFailure(
        response.code,
        "${StringDecryptor.decrypt("", "")}${ackResponse.code}${StringDecryptor.decrypt("", "")}${ackResponse.message}"
    )
}
