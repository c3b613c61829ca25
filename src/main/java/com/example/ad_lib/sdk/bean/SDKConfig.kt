/*
 * Holds SDK settings as one serializable data class: an app key, four ad position strings and
 * nested config objects.
 */
package com.example.ad_lib.sdk.bean

import kotlinx.serialization.Serializable

/**
 * Only the four ad position strings have defaults (empty); every other field must be supplied.
 */
@Serializable
data class SDKConfig(
    var maxAppKey: String,
    var splashAdPos: String = "",
    var bannerAdPos: String = "",
    var interAdPos: String = "",
    var rewardAdPos: String = "",
    var requestConfig: RequestConfig,
    var ajConfig: AjConfig,
    var thConfig: ThinkingConfig?,
    var gpConfig: GpConfig,
    var fool: List<String>?,
    var odeeoConfig: OdeeoConfig?,
)
