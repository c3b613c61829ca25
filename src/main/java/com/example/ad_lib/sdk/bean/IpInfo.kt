/*
 * Serializable wrapper pairing an integer code and message with a required Data payload.
 */
package com.example.ad_lib.sdk.bean

import kotlinx.serialization.Serializable

@Serializable
data class IpInfo(
    val code: Int,
    val `data`: Data,
    val msg: String
)
