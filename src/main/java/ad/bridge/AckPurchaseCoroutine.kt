/*
 * A suspend function object that logs a message, then acknowledges the stored purchase token
 * through the shared BillingClient instance.
 */
package ad.bridge

import app.billing.client.BillingClient
import app.share.Logger2
import crypto.StringDecryptor as Decryptor
import kotlinx.coroutines.CoroutineScope

class AckPurchaseCoroutine(private val purchaseToken: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Logger2.log(Decryptor.decrypt("", ""))
        BillingClient.instance.ackPurchase(purchaseToken)
    }
}
