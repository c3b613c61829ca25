/*
 * Mutable, serializable pair of a product id and a price kept as text; both keys are required.
 */
package com.example.ad_lib.sdk.bean

import kotlinx.serialization.Serializable

@Serializable
 data class  ProduceBean(var productId:String,var dollar_price:String)
