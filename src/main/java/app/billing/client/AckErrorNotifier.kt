/*
 * Reports an acknowledgement the server rejected: the HTTP status becomes the failure code, and
 * the body's code and message form the text.
 */
package app.billing.client

import crypto.StringDecryptor
import com.example.ad_lib.sdk.bean.AckResponse
import okhttp3.Response

internal suspend fun notifyAckError(response: Response, ackResponse: AckResponse) {
    BillingClient.instance.notifyAckFailure(
        response.code,
        "${StringDecryptor.decrypt("", "")}${ackResponse.code}${StringDecryptor.decrypt("", "")}${ackResponse.message}"
    )
}
