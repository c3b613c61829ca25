/*
 * BillingConnector consumes CONSUMABLE purchases and acknowledges the other two kinds.
 */
package com.example.ad_lib.sdk.enums

/**
 * How a product is used once bought.
 */
enum class SkuProductType {
    CONSUMABLE, NON_CONSUMABLE, SUBSCRIPTION
}
