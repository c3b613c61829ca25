/*
 * Serializable wrapper around one integer, purchase_type, with equality, hash and string form all
 * based on that single value.
 */
package com.example.ad_lib.sdk.bean

import crypto.StringDecryptor
import kotlinx.serialization.Serializable

@Serializable
data class DataCheckBean(
    val purchase_type: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DataCheckBean) return false

        if (purchase_type != other.purchase_type) return false

        return true
    }

    /**
     * The value is its own hash, so purchase_type 3 hashes to 3.
     */
    override fun hashCode(): Int = purchase_type
    override fun toString(): String =
        StringDecryptor.decrypt("", "") + purchase_type + ")"

}
