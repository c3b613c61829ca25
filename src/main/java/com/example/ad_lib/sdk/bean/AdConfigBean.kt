/*
 * Serializable ad configuration entry; adPosition is optional, defaulting to empty and allowed to
 * be null.
 */
package com.example.ad_lib.sdk.bean

import crypto.StringDecryptor
import kotlinx.serialization.Serializable

/**
 * AdConfig 广告配置项
 * AdPosition 广告位置
 * */
@Serializable
data class AdConfigBean(var name: String, var type: String, var business: String, var adPosition:String? = "") {
    override fun toString(): String {
        // Joins decrypted label pieces with each field in turn; a null adPosition prints as the
        // text null.
        return StringDecryptor.decrypt("", "") + name + StringDecryptor.decrypt("", "") + type + StringDecryptor.decrypt("", "") + business+ StringDecryptor.decrypt("", "") + adPosition +")"
    }
}
