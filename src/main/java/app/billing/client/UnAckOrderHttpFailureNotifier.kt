/*
 * Reports an unsuccessful HTTP response for the unacknowledged-order list, using the status code
 * both as the failure code and at the end of the message.
 */
package app.billing.client

import crypto.StringDecryptor
import okhttp3.Response

internal suspend fun unAckOrderHttpFailureNotifier(response: Response) {
    BillingClient.instance.notifyUnAckOrderListFailure(
        response.code,
        StringDecryptor.decrypt(
            "",
            ""
        ) + response.code
    )
}
