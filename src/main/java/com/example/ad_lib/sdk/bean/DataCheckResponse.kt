/*
 * Serializable response with a status code, a message and a nullable DataCheckBean payload.
 */
package com.example.ad_lib.sdk.bean

import kotlinx.serialization.Serializable

@Serializable
data class DataCheckResponse(val code: Int, val message: String, val data: DataCheckBean?)
