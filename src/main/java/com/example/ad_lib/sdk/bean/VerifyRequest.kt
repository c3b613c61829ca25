/*
 * The JSON body of a purchase check; kotlinx.serialization uses the property names, underscores
 * included, as its keys.
 */
package com.example.ad_lib.sdk.bean

import kotlinx.serialization.Serializable

@Serializable
data class VerifyRequest(
    var app_id:String,
    var purchase_data:String,
    var signature:String,
    var gaid:String,
    var w_type:Int,
    var w_product_name:String,
    var w_d_revenue:String,
    var w_revenue:Double,
    var w_currency:String,
)
