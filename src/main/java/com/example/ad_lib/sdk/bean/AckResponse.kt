/*
 * Serializable result holding an integer code and a message, both required when decoding.
 */
package com.example.ad_lib.sdk.bean

import kotlinx.serialization.Serializable

@Serializable
data class AckResponse(
    val code: Int,
    val message: String
)
