/*
 * BillingConnector calls these from its Play Billing callbacks, and from the main thread when a
 * flow cannot start.
 */
package billing

import com.example.ad_lib.sdk.enums.ProductType
import com.example.ad_lib.sdk.models.BillingResponse
import com.example.ad_lib.sdk.models.ProductInfo
import com.example.ad_lib.sdk.models.PurchaseInfo

/**
 * What the billing connector reports.
 */
internal interface BillingListener {
    /**
     * The connector is passed along so that one listener can serve more than one connector.
     */
    fun onBillingError(billingClient: BillingConnector, response: BillingResponse)

    /**
     * result is the store product type string of the query, and the list holds only products not
     * fetched before.
     */
    fun onProductsFetched(result: String?, productInfoList: List<ProductInfo>)

    fun onProductsPurchased(purchaseInfoList: List<PurchaseInfo>)

    fun onPurchaseAcknowledged(purchaseInfo: PurchaseInfo, isNeedAcknowledge: Boolean)

    fun onPurchaseConsumed(purchaseInfo: PurchaseInfo, isNeedAcknowledge: Boolean)

    fun onPurchasedProductsFetched(productType: ProductType, purchasedProductInfoList: List<PurchaseInfo>)
}
