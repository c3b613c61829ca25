/*
 * Handles Play Billing connection events for a BillingConnector. A successful setup marks it
 * connected, reports status and queries product details for each SKU list that is not empty. Any
 * other result, or a disconnect, reports status and schedules a retry.
 */
package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import crypto.StringDecryptor

internal class BillingConnectionListener(
    private val billingManager: BillingConnector,
    private val inAppSkus: ArrayList<String>,
    private val subscriptionSkus: ArrayList<String>
) : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Cleared first, so only the OK branch leaves the connector marked connected.
        billingManager.isConnected = false
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                billingManager.isConnected = true
                billingManager.notifyStatus(StringDecryptor.decrypt("", ""))

                // An empty list skips its query, so with no subscription SKUs only the in-app
                // query runs.
                if (inAppSkus.isNotEmpty()) {
                    billingManager.queryProductDetails(StringDecryptor.decrypt("", ""), inAppSkus)
                }

                if (subscriptionSkus.isNotEmpty()) {
                    billingManager.queryProductDetails(StringDecryptor.decrypt("", ""), subscriptionSkus)
                }
            }

            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                billingManager.notifyStatus(StringDecryptor.decrypt("", ""))
                billingManager.scheduleRetry()
            }

            else -> {
                billingManager.notifyStatus(StringDecryptor.decrypt("", ""))
                billingManager.scheduleRetry()
            }
        }
    }

    /**
     * Can arrive after a successful setup, so the flag is cleared again here.
     */
    override fun onBillingServiceDisconnected() {
        billingManager.isConnected = false
        billingManager.notifyStatus(StringDecryptor.decrypt("", ""))
        billingManager.scheduleRetry()
    }
}
