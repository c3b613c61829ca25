package app.billing.client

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
