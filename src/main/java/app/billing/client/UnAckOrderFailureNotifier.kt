/*
 * Reports a failed unacknowledged-order list request to the billing client with code -1, appending
 * the exception message.
 */
package app.billing.client

import crypto.StringDecryptor
import java.io.IOException

internal suspend fun unAckOrderFailureNotifier(e: IOException) {
    BillingClient.instance.notifyUnAckOrderListFailure(
        -1,
        StringDecryptor.decrypt(
            "",
            ""
        ) + e.message
    )
}
