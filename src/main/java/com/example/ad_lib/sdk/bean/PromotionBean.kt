/*
 * Names a promoted package with a weight; toString labels both values and ends with a parenthesis.
 */
package com.example.ad_lib.sdk.bean

import crypto.StringDecryptor

data class PromotionBean(var weight: Double, var packName: String) {
    override fun toString(): String {
        return StringDecryptor.decrypt("", "") + weight +
                StringDecryptor.decrypt("", "") + packName + ")"
    }
}
