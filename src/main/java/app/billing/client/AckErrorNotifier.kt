package app.billing.client

import app.crypto.StringDecryptor
import com.example.ad_lib.sdk.bean.AckResponse
import okhttp3.Response

internal suspend fun notifyAckError(response: Response, ackResponse: AckResponse) {
    BillingServer.instance.notifyAckFailure(
        response.code,
        "${StringDecryptor.decrypt("", "")}${ackResponse.code}${StringDecryptor.decrypt("", "")}${ackResponse.message}"
    )
}
