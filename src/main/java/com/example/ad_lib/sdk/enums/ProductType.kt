/*
 * BillingConnector reports owned purchases only under INAPP or SUBS.
 */
package com.example.ad_lib.sdk.enums

/**
 * The kind of store products a list holds.
 */
enum class ProductType {
    INAPP, SUBS, COMBINED
}
