/*
 * Serializable name and appKey pair; appKey may be omitted.
 */
package com.example.ad_lib.sdk.bean

import kotlinx.serialization.Serializable

@Serializable
data class BusinessBean (
    var name:String,
    var appKey:String=""
)
