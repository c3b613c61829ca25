/*
 * Serializable app name and id; neither has a default, so decoding requires both keys.
 */
package com.example.ad_lib.sdk.bean

import kotlinx.serialization.Serializable

@Serializable
data class RequestConfig(var app_name: String, var app_id: String)
