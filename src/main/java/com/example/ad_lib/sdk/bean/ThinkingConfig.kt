/*
 * Serializable app id and server URL, both var, so they can be changed after decoding.
 */
package com.example.ad_lib.sdk.bean

import kotlinx.serialization.Serializable

@Serializable
data class ThinkingConfig(var app_id: String, var server_url: String)
