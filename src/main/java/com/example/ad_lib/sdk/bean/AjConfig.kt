/*
 * Serializable pair of a token and a nullable list of Long keys.
 */
package com.example.ad_lib.sdk.bean

import crypto.StringDecryptor
import kotlinx.serialization.Serializable

@Serializable
data class AjConfig(var token:String,var key: List<Long>?){
    override fun toString(): String {
        // A null key list prints as the text null.
        return StringDecryptor.decrypt("", "") + token + StringDecryptor.decrypt("", "") + key + ")"
    }
}
