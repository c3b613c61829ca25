/*
 * Carries mutable app_id and gaid strings as one kotlinx-serializable value.
 */
package com.example.ad_lib.sdk.bean

import kotlinx.serialization.Serializable

@Serializable
data class UnAckOrderRequest(
    var app_id : String,
    var gaid : String
)
