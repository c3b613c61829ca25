/*
 * Serializable reply envelope: status code, message, trace id and optional order list.
 */
package com.example.ad_lib.sdk.bean

import kotlinx.serialization.Serializable

@Serializable
data class UnAckOrderResponse(
    val code: Int,
    val data: List<UnAckOrderBean>?,
    val message: String,
    val trace_id: String
)
