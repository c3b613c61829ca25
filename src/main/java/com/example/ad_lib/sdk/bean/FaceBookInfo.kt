/*
 * Serializable record of an account id, name and avatar URL, all reassignable.
 */
package com.example.ad_lib.sdk.bean

import kotlinx.serialization.Serializable

@Serializable
data class FaceBookInfo(
    var id: String,
    var name: String,
    var avatarUrl: String
)
