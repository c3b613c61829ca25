/*
 * Carries a purchase's store data, with productInfo only when that product's details had been
 * fetched; billingCycleCount reads the first pricing phase of the first subscription offer.
 */
package com.example.ad_lib.sdk.models

import billing.PurchaseManager
import com.example.ad_lib.sdk.enums.SkuProductType

/**
 * A purchase that the store reports, with the product it bought.
 */
class PurchaseInfo(
    val productInfo: ProductInfo?,
    val skuProductType: SkuProductType?,
    val product: String,
    val orderId: String?,
    val purchaseToken: String,
    val purchaseTime: Long,
    val quantity: Int,
    val isAcknowledged: Boolean,
    val originalJson: String,
    val signature: String,
) {
    /** The billing periods that have passed since the purchase. */
    val billingCycleCount: Int
        get() {
            // One-time products have no subscription offers, so billingPeriod is null for them.
            val billingPeriod = productInfo?.subscriptionOfferDetails?.firstOrNull()
                ?.pricingPhases?.pricingPhaseList?.firstOrNull()?.billingPeriod
            // Integer division truncates: with a 30-day duration and 45 days elapsed, the count is
            // 1. A zero duration would throw ArithmeticException.
            return ((System.currentTimeMillis() - purchaseTime) / PurchaseManager.getBillingPeriodDuration(billingPeriod)).toInt()
        }
}
