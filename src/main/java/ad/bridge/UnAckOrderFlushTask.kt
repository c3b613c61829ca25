package ad.bridge

import app.billing.client.BillingClient as PurchaseManager
import app.share.Logger2
import crypto.StringDecryptor

/** Logs and requests the list of unacknowledged orders. */
suspend fun unAckOrderFlusher() {
    Logger2.log(StringDecryptor.decrypt("", ""))
    PurchaseManager.instance.getUnAckOrderList()
}
