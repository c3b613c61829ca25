/*
 * Holds an app id and four nullable placement ids, read and written through kotlinx.serialization.
 */
package com.example.ad_lib.sdk.bean

import kotlinx.serialization.Serializable

/**
 * No property has a default, so every key must be present; placement ids may be null.
 */
@Serializable
data class OdeeoConfig(
    val app_id: String,
    val audio_banner_placement_id:String?,
    val audio_icon_placement_id:String?,
    val audio_rewarded_banner_placement_id:String?,
    val audio_rewarded_icon_placement_id:String?
)
