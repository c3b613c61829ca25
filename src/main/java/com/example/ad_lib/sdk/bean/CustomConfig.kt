/*
 * Pairs an ad privacy string with a nullable list of custom ad entries.
 */
package com.example.ad_lib.sdk.bean

import crypto.StringDecryptor

data class CustomConfig(
    var adPrivacy: String,
    var adCustomList: List<CustomAdConfig>?
){
    /**
     * Nested entries print through CustomAdConfig.toString.
     */
    override fun toString(): String {
        return StringDecryptor.decrypt("", "") + adPrivacy +
                StringDecryptor.decrypt("", "") + adCustomList + ")"
    }
}
