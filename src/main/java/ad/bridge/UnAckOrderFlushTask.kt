package ad.bridge

import app.billing.client.BillingClient
import app.share.Logger2
import crypto.StringDecryptor

/** Logs and requests the list of unacknowledged orders. */
suspend fun unAckOrderFlusher() {
    Logger2.log(StringDecryptor.decrypt("", ""))
    BillingClient.instance.getUnAckOrderList()
}
