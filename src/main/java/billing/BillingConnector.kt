/*
 * The builder-style setters record the product id lists and logging. connect then builds the Play
 * client, with onPurchasesUpdated as its purchase listener, and starts the connection through a
 * BillingConnectionListener that holds copies of the in-app and subscription ids. The isConnected
 * setter runs any owned-purchase fetch that was queued while the client was not ready, and
 * scheduleRetry restarts the connection after growing waits. A product can be bought only after
 * queryProductDetails has put its details in productDetailsList. Each purchase in the PURCHASED
 * state goes to PurchaseVerifyCoroutine on the IO dispatcher, and PurchaseManager's purchasing
 * flag is cleared whenever a flow ends or cannot start.
 */
package billing

import ad.bridge.AdManager2
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.share.Logger2
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.example.ad_lib.sdk.enums.ErrorType
import com.example.ad_lib.sdk.enums.ProductType
import com.example.ad_lib.sdk.enums.SkuProductType
import com.example.ad_lib.sdk.enums.SupportState
import com.example.ad_lib.sdk.models.BillingResponse
import com.example.ad_lib.sdk.models.ProductInfo
import com.example.ad_lib.sdk.models.PurchaseInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.min
import kotlin.math.pow

/**
 * The SDK's client of Google Play Billing: it connects, fetches the products and the owned
 * purchases, runs the purchase flows, and hands every result to its BillingListener. A purchase
 * that the store reports is verified by the server before it is acknowledged or consumed.
 */
internal class BillingConnector(private val context: Context) {
    /**
     * Purchases of these ids are consumed, not acknowledged; an id here wins over the other lists
     * in skuProductType.
     */
    private var consumableIds: List<String> = emptyList()
    /**
     * Only handed to the connection listener together with the consumables; skuProductType counts
     * any id outside the other two lists as non-consumable.
     */
    private var nonConsumableIds: List<String> = emptyList()
    /**
     * Ids here are typed SUBSCRIPTION unless they are also listed as consumable.
     */
    private var subscriptionIds: List<String> = emptyList()
    /**
     * Off by default. Only notifyStatus reads it, and Logger2's own switch must also be on before
     * anything prints.
     */
    private var loggingEnabled = false
    /**
     * The exponent of the next reconnect wait: scheduleRetry increments it after use, and
     * queryProductDetails resets it to 0, so the waits start again at one second.
     */
    private var retryCount = 0
    private val uiHandler = Handler(Looper.getMainLooper())
    /**
     * Every product detail fetched so far, with no productId twice. Purchases and toPurchaseInfo
     * look products up here, so a product must be queried before it can be bought or priced.
     */
    private val productDetailsList = ArrayList<ProductDetails>()
    /**
     * Set by connect. release, the queries and the flows throw
     * UninitializedPropertyAccessException before that, while isReady stays false without touching
     * it, because isConnected is checked first.
     */
    private lateinit var billingClient: BillingClient
    /**
     * Kept so that scheduleRetry restarts the connection with the same listener.
     */
    private lateinit var connectionListener: BillingConnectionListener
    /**
     * The product type of the last fetch asked for while the client was not ready; a later request
     * overwrites an earlier one, so only one waiting fetch runs.
     */
    private var pendingFetch: String? = null

    /** Set once setup has finished; a fetch asked for before that runs then. */
    @Volatile
    var isConnected = false
        /**
         * The setter and fetchPurchasedProducts lock the same instance, so a fetch cannot queue
         * itself between the check of pendingFetch and its clearing. Setting false queues nothing.
         */
        @Synchronized set(value) {
            field = value
            // The slot is cleared before the call, so a fetch that still finds the client not
            // ready queues itself again instead of being lost.
            if (value) pendingFetch?.let { pendingFetch = null; fetchPurchasedProducts(it) }
        }
    var listener: BillingListener? = null

    /**
     * Both checks are needed: the flag is set once setup has finished, and the client's own
     * isReady turns false when the connection drops.
     */
    val isReady: Boolean
        get() = isConnected && billingClient.isReady

    /**
     * Must be called before connect, which copies the lists into the connection listener. Later
     * changes still affect skuProductType.
     */
    fun setConsumableIds(ids: List<String>) = apply { consumableIds = ids }

    fun setNonConsumableIds(ids: List<String>) = apply { nonConsumableIds = ids }

    fun setSubscriptionIds(ids: List<String>) = apply { subscriptionIds = ids }

    fun enableLogging() = apply { loggingEnabled = true }

    fun setBillingEventListener(listener: BillingListener) {
        this.listener = listener
    }

    /**
     * Each call builds a new client and a new connection listener from the current id lists.
     */
    fun connect(): BillingConnector {
        billingClient = BillingClient.newBuilder(context)
            .setListener { result, purchases -> onPurchasesUpdated(result, purchases) }
            .enablePendingPurchases()
            .build()
        connectionListener = BillingConnectionListener(
            this, ArrayList(consumableIds + nonConsumableIds), ArrayList(subscriptionIds)
        )
        billingClient.startConnection(connectionListener)
        return this
    }

    fun release() {
        // The flag is cleared first, so isReady turns false at once and later fetches are queued
        // instead of reaching the ended client.
        isConnected = false
        billingClient.endConnection()
    }

    fun findUiHandler(): Handler = uiHandler

    fun notifyStatus(status: String) {
        if (loggingEnabled) Logger2.log(TAG, status)
    }

    /** Connects again after a growing wait: 2^n seconds, at most 2^5. */
    fun scheduleRetry() {
        // The count is used before it is incremented. For example, the first call waits 1000 ms,
        // the fourth call (count 3) waits 8000 ms, and from the sixth call on the count is capped
        // at 5, so every wait is 32000 ms.
        val delayMillis = 1000L * 2.0.pow(min(retryCount++, 5)).toLong()
        // Reuses the same listener, so the result of the retry arrives where the first attempt's
        // did.
        uiHandler.postDelayed({ billingClient.startConnection(connectionListener) }, delayMillis)
    }

    /**
     * DISCONNECTED is checked first, so isFeatureSupported is never asked of a client that is not
     * ready.
     */
    fun isSupportProductDetail(): SupportState = when {
        !isReady -> SupportState.DISCONNECTED
        billingClient.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS).responseCode == BillingClient.BillingResponseCode.OK -> SupportState.SUPPORTED
        else -> SupportState.NOT_SUPPORTED
    }

    fun queryProductDetails(productType: String, productIds: List<String>) {
        retryCount = 0
        // Every id is given the same product type, so in-app products and subscriptions need
        // separate calls.
        val products = productIds.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(productType).build()
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
        billingClient.queryProductDetailsAsync(params) { result, detailsList ->
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                // On failure nothing is added, and no fetched list is reported.
                listener?.onBillingError(this, BillingResponse(errorType(result.responseCode), result))
                return@queryProductDetailsAsync
            }
            // Only ids not fetched before are kept. For example, asking for a and b after a was
            // fetched adds and reports only b, and repeating the same query reports an empty list.
            val newDetails = detailsList.filter { details -> productDetailsList.none { it.productId == details.productId } }
            productDetailsList.addAll(newDetails)
            // The first argument is the store product type string that this query used.
            listener?.onProductsFetched(productType, newDetails.map { toProductInfo(it) })
        }
    }

    /** Fetches the owned purchases of a store product type, or of both types when it is empty. */
    @Synchronized
    fun fetchPurchasedProducts(productType: String) {
        if (!isReady) {
            pendingFetch = productType
            return
        }
        // An empty type fetches both kinds, and each kind is reported in its own callback; a type
        // other than INAPP or SUBS fetches nothing.
        if (productType.isEmpty() || productType == BillingClient.ProductType.INAPP) {
            fetchPurchases(BillingClient.ProductType.INAPP, ProductType.INAPP)
        }
        if (productType.isEmpty() || productType == BillingClient.ProductType.SUBS) {
            fetchPurchases(BillingClient.ProductType.SUBS, ProductType.SUBS)
        }
    }

    private fun fetchPurchases(storeType: String, productType: ProductType) {
        val params = QueryPurchasesParams.newBuilder().setProductType(storeType).build()
        billingClient.queryPurchasesAsync(params) { result, purchases ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                // Purchases whose product details have not been fetched get a null productInfo.
                listener?.onPurchasedProductsFetched(productType, purchases.map { toPurchaseInfo(it) })
            } else {
                listener?.onBillingError(this, BillingResponse(ErrorType.FETCH_PURCHASED_PRODUCTS_ERROR, result))
            }
        }
    }

    /**
     * Purchases and subscriptions share one flow, because the details fetched for the id decide
     * which kind the store sees.
     */
    fun purchase(activity: Activity, productId: String) = launchFlow(activity, productId)

    fun subscribe(activity: Activity, productId: String) = launchFlow(activity, productId)

    /** Runs the flow on the main thread; a flow that can't start ends the purchase. */
    private fun launchFlow(activity: Activity, productId: String) = findUiHandler().post {
        val details = productDetailsList.firstOrNull { it.productId == productId }
        if (details == null) {
            // The flag is cleared before the error is reported, so the listener already sees that
            // no purchase is running.
            PurchaseManager.setPurchasing(false)
            listener?.onBillingError(this, BillingResponse(ErrorType.PRODUCT_NOT_EXIST, "product not found: $productId", 999999))
            return@post
        }
        // The token of the first subscription offer; one-time products have no such offers, so an
        // empty token is passed for them.
        val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(details)
            .setOfferToken(details.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: "")
            .build()
        val result = billingClient.launchBillingFlow(
            activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(productParams)).build()
        )
        // OK only means the flow was shown; its outcome arrives later in onPurchasesUpdated.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            PurchaseManager.setPurchasing(false)
            listener?.onBillingError(this, BillingResponse(errorType(result.responseCode), result))
        }
    }

    private fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        // Cleared before anything else, since every outcome, success or failure, ends the
        // purchase.
        PurchaseManager.setPurchasing(false)
        // A response of OK with a null list is also reported as an error.
        if (result.responseCode != BillingClient.BillingResponseCode.OK || purchases == null) {
            listener?.onBillingError(this, BillingResponse(errorType(result.responseCode), result))
            return
        }
        val purchaseInfoList = purchases.map { toPurchaseInfo(it) }
        // The listener hears about every purchase, pending ones included, before any verification.
        listener?.onProductsPurchased(purchaseInfoList)
        // Without an SDK config nothing is verified, although the listener has already been told.
        val config = AdManager2.sdkConfig ?: return
        // zip keeps each purchase paired with the info that was built from it, in the same order.
        for ((purchase, purchaseInfo) in purchases.zip(purchaseInfoList)) {
            // Pending and other non-purchased states are not verified.
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) continue
            val offer = purchaseInfo.productInfo?.oneTimePurchaseOfferDetails
            val phase = purchaseInfo.productInfo?.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()
            // The one-time price wins, then the first pricing phase of the first subscription
            // offer, and otherwise 0 with an empty currency; a purchase whose details were never
            // fetched falls through to 0.
            val priceMicros = offer?.priceAmountMicros ?: phase?.priceAmountMicros ?: 0L
            val currencyCode = offer?.priceCurrencyCode ?: phase?.priceCurrencyCode ?: ""
            // Each purchase is verified in its own coroutine on the IO dispatcher, off the main
            // thread and in parallel with the others.
            CoroutineScope(Dispatchers.IO).launch {
                // The map lookup is null when the product has no entry; the micros become units,
                // so 1990000 micros gives 1.99. this@BillingConnector is needed because this
                // inside launch is the coroutine scope.
                PurchaseVerifyCoroutine.verifyPurchase(
                    purchaseInfo, config, 0, PurchaseManager.getMPriceHashMap()[purchaseInfo.product],
                    priceMicros / 1e6, currencyCode, this@BillingConnector
                )
            }
        }
    }

    /** Acknowledges a purchase, or consumes it when it is a consumable. */
    fun acknowledge(purchaseInfo: PurchaseInfo, onResult: (BillingResult) -> Unit) {
        // A null type, which toPurchaseInfo never produces, leads to an acknowledgement.
        if (purchaseInfo.skuProductType == SkuProductType.CONSUMABLE) {
            val params = ConsumeParams.newBuilder().setPurchaseToken(purchaseInfo.purchaseToken).build()
            billingClient.consumeAsync(params) { result, _ -> onResult(result) }
        } else {
            val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseInfo.purchaseToken).build()
            billingClient.acknowledgePurchase(params) { result -> onResult(result) }
        }
    }

    /**
     * Consumables are checked first, so an id listed as both consumable and subscription counts as
     * CONSUMABLE.
     */
    private fun skuProductType(productId: String): SkuProductType = when (productId) {
        in consumableIds -> SkuProductType.CONSUMABLE
        in subscriptionIds -> SkuProductType.SUBSCRIPTION
        else -> SkuProductType.NON_CONSUMABLE
    }

    private fun toProductInfo(details: ProductDetails) = ProductInfo(
        details.productId, skuProductType(details.productId), details.name,
        details.oneTimePurchaseOfferDetails, details.subscriptionOfferDetails
    )

    private fun toPurchaseInfo(purchase: Purchase): PurchaseInfo {
        // Only the first product id is used; a purchase with no products gets an id that matches
        // no details.
        val productId = purchase.products.firstOrNull() ?: ""
        return PurchaseInfo(
            productDetailsList.firstOrNull { it.productId == productId }?.let { toProductInfo(it) },
            skuProductType(productId), productId, purchase.orderId, purchase.purchaseToken,
            purchase.purchaseTime, purchase.quantity, purchase.isAcknowledged,
            purchase.originalJson, purchase.signature
        )
    }

    /**
     * Play Billing codes not listed here, such as ERROR or FEATURE_NOT_SUPPORTED, become
     * ErrorType.ERROR.
     */
    private fun errorType(responseCode: Int): ErrorType = when (responseCode) {
        BillingClient.BillingResponseCode.USER_CANCELED -> ErrorType.USER_CANCELED
        BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> ErrorType.SERVICE_UNAVAILABLE
        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> ErrorType.BILLING_UNAVAILABLE
        BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> ErrorType.ITEM_UNAVAILABLE
        BillingClient.BillingResponseCode.DEVELOPER_ERROR -> ErrorType.DEVELOPER_ERROR
        BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> ErrorType.ITEM_ALREADY_OWNED
        BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> ErrorType.ITEM_NOT_OWNED
        // The store's name for this case differs from the SDK's.
        BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> ErrorType.CLIENT_DISCONNECTED
        else -> ErrorType.ERROR
    }

    companion object {
        private const val TAG = "BillingConnector"
    }
}
