/*
 * Receives billing SDK callbacks and turns them into shared state on PurchaseManager, toasts,
 * analytics and calls to AdManager2's commercial callback. Fetched products build up in
 * PurchaseManager.fetchedProductInfoList and are reported only once both emptyProductFlags entries
 * are set, so two fetch callbacks must arrive before the app callback sees any products. Purchase
 * callbacks record the product in the non-consumable or subscription list, mark it purchased, then
 * report success. Purchase-history callbacks rebuild those lists from acknowledged purchases and
 * use PreferenceStore flags so revenue for a given product, purchase time and cycle count is
 * tracked at most once while the stored flag remains.
 */
package billing

import android.text.TextUtils
import app.share.AnalyticsTracker
import app.share.Logger2
import app.share.PreferenceStore
import app.share.ToastHelper
import ad.bridge.AdManager2
import crypto.StringDecryptor
import com.example.ad_lib.sdk.enums.ErrorType
import com.example.ad_lib.sdk.enums.ProductType
import com.example.ad_lib.sdk.enums.SkuProductType
import com.example.ad_lib.sdk.models.BillingResponse
import com.example.ad_lib.sdk.models.ProductInfo
import com.example.ad_lib.sdk.models.PurchaseInfo

/**
 * 1. Handling SDK errors onBillingError
 * 2. Handling SDK success events onProductsPurchased, onPurchaseAcknowledged, onPurchaseConsumed
 * 3. When the product information fetched event invoked, call onProductsFetched to provide the fetched_product_info_list.
 * 4. Saving the user's purchased products to nonConsumePurchasedInfoList or subPurchasedInfoList.
 */
internal class BillingEventHandler : BillingListener {

    override fun onBillingError(
        billingClient: BillingConnector,
        response: BillingResponse
    ) {
        // Event notification for error handling.
        if (response.errorType == null) {
            // A null errorType logs this extra line but does not return; it still goes through the
            // branch below, where toString() gives "null".
            Logger2.log(StringDecryptor.decrypt("", ""),
                StringDecryptor.decrypt("", "")
            )
        }
        Logger2.log(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", "")
                    + response.errorType + StringDecryptor.decrypt("", "") + response.responseCode
                    + StringDecryptor.decrypt("", "") + response.debugMessage)

        // Only errors other than BILLING_ERROR, including a null type, reach the user: failure
        // analytics (when a product id is pending), a toast, the app failure callback and hiding
        // the loading dialog. A BILLING_ERROR is only logged, and this handler does not hide the
        // loading dialog for it.
        if (ErrorType.BILLING_ERROR != response.errorType) {
            PurchaseManager.currentProductId?.let {
                AnalyticsTracker.trackBillingPurchaseFailed(
                    it, response.errorType.toString(), response.debugMessage
                )
            }
            // TextUtils.isEmpty covers both null and empty, so the error type name is shown
            // whenever the SDK gives no debug message.
            if (TextUtils.isEmpty(response.debugMessage)) {
                ToastHelper.showToast(response.errorType.toString())
            } else {
                ToastHelper.showToast(response.debugMessage)
            }
            // A missing currentProductId is passed as an empty string, so the callback always
            // receives a non-null id.
            AdManager2.mWCommercialAdCallBack?.onPurchaseFail(
                PurchaseManager.currentProductId ?: "",
                response.responseCode,
                response.errorType.toString(),
                response.debugMessage
            )
            AdManager2.hideLoadingDialog()
        }
    }

    override fun onProductsFetched(result: String?, productInfoList: List<ProductInfo>) {
        // A result that matches one of the two decrypted values sets the flag entry of that
        // branch; any other result, including null, throws before the products are stored.
        when (result) {
            StringDecryptor.decrypt("", "") -> {
                PurchaseManager.emptyProductFlags[StringDecryptor.decrypt("", "")] = true
            }
            StringDecryptor.decrypt("", "") -> {
                PurchaseManager.emptyProductFlags[StringDecryptor.decrypt("", "")] = true
            }
            else -> {
                throw IllegalStateException(StringDecryptor.decrypt("", ""))
            }
        }
        // Products are appended and the list is never cleared here, so it holds the products from
        // every fetch callback so far.
        for (productInfo in productInfoList) {
            PurchaseManager.fetchedProductInfoList.add(productInfo)
        }

        // Report the fetched products once both emptyProductFlags entries are true
        if (PurchaseManager.emptyProductFlags[StringDecryptor.decrypt("", "")] == true &&
            PurchaseManager.emptyProductFlags[StringDecryptor.decrypt("", "")] == true) {
            // Once both flags are true, every later fetch callback logs and reports the whole
            // accumulated list again.
            for (fetchedProductInfo in PurchaseManager.fetchedProductInfoList) {
                Logger2.log(
                    StringDecryptor.decrypt("", ""),
                    StringDecryptor.decrypt("", "")
                            + fetchedProductInfo.product
                            + StringDecryptor.decrypt("", "")
                            + fetchedProductInfo.skuProductType
                )
            }
            AdManager2.mWCommercialAdCallBack?.onProductsFetched(PurchaseManager.fetchedProductInfoList)
        }
    }

    /**
     * Only logs each purchase and hides the loading dialog; storing the purchase and reporting
     * success wait for the acknowledge or consume callbacks.
     */
    override fun onProductsPurchased(purchaseInfoList: List<PurchaseInfo>) {
        Logger2.log(StringDecryptor.decrypt("", ""),
            StringDecryptor.decrypt("", "") + purchaseInfoList.size
        )
        for (purchaseInfo in purchaseInfoList) {
            Logger2.log(
                StringDecryptor.decrypt("", ""),
                StringDecryptor.decrypt("", "")
                        + purchaseInfo.product
                        + StringDecryptor.decrypt("", "") + purchaseInfo.quantity
                        + StringDecryptor.decrypt("", "") + purchaseInfo.originalJson
                        + StringDecryptor.decrypt("", "") + purchaseInfo.signature
            )
        }
        AdManager2.hideLoadingDialog()
    }

    override fun onPurchaseAcknowledged(purchaseInfo: PurchaseInfo, isNeedAcknowledge: Boolean) {
        Logger2.log(
            StringDecryptor.decrypt("", ""),
            StringDecryptor.decrypt("", "")
                    + purchaseInfo.product
                    + StringDecryptor.decrypt("", "")
                    + isNeedAcknowledge
        )
        // Example: acknowledging "gold" twice adds one entry to nonConsumePurchasedInfoList, while
        // setNonConsumablePurchased runs both times. Types other than NON_CONSUMABLE and
        // SUBSCRIPTION skip both lists but still reach the success callback and analytics below.
        if (purchaseInfo.skuProductType == SkuProductType.NON_CONSUMABLE) {
            var isSave = true
            for (productInfo in PurchaseManager.nonConsumePurchasedInfoList) {
                if (productInfo.product == purchaseInfo.product) {
                    isSave = false
                    break
                }
            }
            if (isSave) {
                PurchaseManager.nonConsumePurchasedInfoList.add(purchaseInfo)
            }
            PurchaseManager.setNonConsumablePurchased(purchaseInfo.product)
        } else if (purchaseInfo.skuProductType == SkuProductType.SUBSCRIPTION) {
            var isSave = true
            for (productInfo in PurchaseManager.subPurchasedInfoList) {
                if (productInfo.product == purchaseInfo.product) {
                    isSave = false
                    break
                }
            }
            if (isSave) {
                PurchaseManager.subPurchasedInfoList.add(purchaseInfo)
            }
            PurchaseManager.setSubPurchased(purchaseInfo.product)
        }
        AdManager2.mWCommercialAdCallBack?.onPurchaseSuccess(purchaseInfo)
        AnalyticsTracker.trackBillingPurchaseSuccess(purchaseInfo.product)
        // When isNeedAcknowledge is false, acknowledgePurchase is called with false and 0; when it
        // is true, only the original JSON is logged as an error.
        if (!isNeedAcknowledge) {
            PurchaseManager.acknowledgePurchase(purchaseInfo, false, 0)
        } else {
            Logger2.logE(StringDecryptor.decrypt("", "")
                + purchaseInfo.originalJson)
        }
    }

    override fun onPurchaseConsumed(purchaseInfo: PurchaseInfo, isNeedAcknowledge: Boolean) {
        Logger2.log(
            StringDecryptor.decrypt("", ""),
            StringDecryptor.decrypt("", "")
                    + purchaseInfo.product
                    + StringDecryptor.decrypt("", "")
                    + isNeedAcknowledge
        )
        // A consumed purchase is not added to either list; it is only marked through
        // setNonConsumablePurchased before the same success reporting as an acknowledged one.
        PurchaseManager.setNonConsumablePurchased(purchaseInfo.product)
        AdManager2.mWCommercialAdCallBack?.onPurchaseSuccess(purchaseInfo)
        AnalyticsTracker.trackBillingPurchaseSuccess(purchaseInfo.product)
        if (!isNeedAcknowledge) {
            PurchaseManager.acknowledgePurchase(purchaseInfo, false, 0)
        } else {
            Logger2.logE(StringDecryptor.decrypt("", "")
                + purchaseInfo.originalJson)
        }
    }

    override fun onPurchasedProductsFetched(
        productType: ProductType,
        purchasedProductInfoList: List<PurchaseInfo>
    ) {
        when (productType) {
            ProductType.INAPP -> {
                // The list is cleared and rebuilt from this result, so only acknowledged purchases
                // from the latest INAPP query remain; unacknowledged ones are logged but neither
                // stored nor marked.
                PurchaseManager.nonConsumePurchasedInfoList.clear()
                Logger2.log(StringDecryptor.decrypt("", ""),
                    StringDecryptor.decrypt("", "")
                            + purchasedProductInfoList.size
                )
                for (productInfo in purchasedProductInfoList) {
                    Logger2.log(
                        StringDecryptor.decrypt("", ""),
                        StringDecryptor.decrypt("", "")
                                + productInfo.originalJson
                    )
                    if (productInfo.isAcknowledged) {
                        PurchaseManager.setNonConsumablePurchased(productInfo.product)
                        PurchaseManager.nonConsumePurchasedInfoList.add(productInfo)
                    }
                }
            }
            ProductType.SUBS -> {
                // Same rebuild for subscriptions, except that the revenue tracking below runs for
                // every entry, acknowledged or not.
                PurchaseManager.subPurchasedInfoList.clear()
                Logger2.log(StringDecryptor.decrypt("", ""),
                    StringDecryptor.decrypt("", "")
                            + purchasedProductInfoList.size
                )
                for (productInfo in purchasedProductInfoList) {
                    Logger2.log(
                        StringDecryptor.decrypt("", ""),
                        StringDecryptor.decrypt("", "")
                                + productInfo.originalJson
                    )
                    if (productInfo.isAcknowledged) {
                        PurchaseManager.subPurchasedInfoList.add(productInfo)
                    }
                    // The try wraps each entry on its own, so an exception for one subscription is
                    // printed and the loop moves on to the next.
                    try {
                        val purchaseCycleCount = productInfo.billingCycleCount
                        // A cycle count of zero or less skips revenue tracking and is only logged.
                        if (purchaseCycleCount > 0) {
                            // Example: product "gold", purchaseTime 1000 and cycle count 3 give
                            // the decrypted prefix followed by "gold_1000_3", so each renewal
                            // cycle gets its own key.
                            var billingRevenueTrackedCacheKey: String =
                                (StringDecryptor.decrypt("", "")
                                        + productInfo.product + "_" + productInfo.purchaseTime
                                        + "_" + purchaseCycleCount)
                            val isBillingRevenueTracked: Boolean =
                                PreferenceStore.getInstance().getBoolean(billingRevenueTrackedCacheKey, false)
                            if (!isBillingRevenueTracked) {
                                Logger2.log(
                                    StringDecryptor.decrypt("", ""),
                                    StringDecryptor.decrypt("", "")
                                            + productInfo.product
                                            + StringDecryptor.decrypt("", "")
                                            + purchaseCycleCount
                                            + StringDecryptor.decrypt("", "")
                                )
                                // The flag is saved before tracking, so if tracking throws, this
                                // cycle is not retried on a later fetch.
                                PreferenceStore.getInstance()
                                    .save(billingRevenueTrackedCacheKey, true)
                                // Revenue is tracked only if the subscription is already marked
                                // purchased. Otherwise this first sighting just marks it, and
                                // because this cycle's key is already saved, its revenue is not
                                // tracked later.
                                if (PurchaseManager.isSubPurchased(productInfo.product)) {
                                    PurchaseManager.trackBillingRevenue(productInfo, true, purchaseCycleCount)
                                } else {
                                    PurchaseManager.setSubPurchased(productInfo.product)
                                    Logger2.log(
                                        StringDecryptor.decrypt("", ""),
                                        StringDecryptor.decrypt("", "")
                                                + productInfo.product
                                                + StringDecryptor.decrypt("", "")
                                                + purchaseCycleCount
                                                + StringDecryptor.decrypt("", "")
                                    )
                                }
                            } else {
                                Logger2.log(
                                    StringDecryptor.decrypt("", ""),
                                    StringDecryptor.decrypt("", "")
                                            + productInfo.product
                                            + StringDecryptor.decrypt("", "")
                                            + purchaseCycleCount
                                            + StringDecryptor.decrypt("", "")
                                )
                            }
                        } else {
                            Logger2.log(
                                StringDecryptor.decrypt("", ""),
                                StringDecryptor.decrypt("", "")
                                        + productInfo.product
                                        + StringDecryptor.decrypt("", "")
                                        + purchaseCycleCount
                                        + StringDecryptor.decrypt("", "")
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // COMBINED changes no stored state and only logs the count.
            ProductType.COMBINED -> {
                Logger2.log(StringDecryptor.decrypt("", ""),
                    StringDecryptor.decrypt("", "")
                            + purchasedProductInfoList.size
                )
            }
        }
        // The app callback receives the unfiltered list for every product type, including
        // unacknowledged purchases.
        AdManager2.mWCommercialAdCallBack?.onPurchasedProductsFetched(
            productType,
            purchasedProductInfoList
        )
    }
}
