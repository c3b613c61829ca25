/*
 * Serializable purchase settings: a purchase flag, two nullable keys and three nullable
 * ProduceBean lists, all mutable after decoding.
 */
package com.example.ad_lib.sdk.bean

import kotlinx.serialization.Serializable

@Serializable
data class GpConfig(
    var isNeedPurchase: Boolean,
    var license_key: String?,
    var consumableIds: List<ProduceBean>?,
    var nonConsumableIds: List<ProduceBean>?,
    var subscribeIds: List<ProduceBean>?,
    var adjust_event_key:String?,
)
