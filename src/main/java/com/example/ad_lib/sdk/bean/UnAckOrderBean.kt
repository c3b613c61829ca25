/*
 * Holds a purchase token, w_product_name and quantity as one kotlinx-serializable value.
 */
package com.example.ad_lib.sdk.bean

import kotlinx.serialization.Serializable

@Serializable
data class UnAckOrderBean(
    val purchase_token : String,
    val w_product_name : String,
    val quantity : Int
)
