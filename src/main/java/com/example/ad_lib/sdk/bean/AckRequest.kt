/*
 * Serializable pair of app id and purchase token, whose serialized keys are the snake_case
 * property names.
 */
package com.example.ad_lib.sdk.bean

import kotlinx.serialization.Serializable

@Serializable
data class AckRequest(
    var app_id: String,
    var purchase_token: String
)
