/*
 * Serializable data class holding eight string fields, with hand-written equality, hashing and
 * string form that each cover every field. Equality and hashing must stay in step: a field
 * compared in equals also has to feed hashCode.
 */
package com.example.ad_lib.sdk.bean

import kotlinx.serialization.Serializable
import crypto.StringDecryptor

/**
 * kotlinx.serialization generates a serializer that uses property names as keys, so renaming a
 * property changes the key expected in encoded input.
 */
@Serializable
data class Data(
    val city: String,
    val district: String,
    val global: String,
    val ip_address: String,
    val nation: String,
    val nation_name_en: String,
    val nation_name_en_abbr: String,
    val province: String
) {
    /**
     * Folds the field hashes in declaration order, multiplying the running value by 31 before each
     * addition, so reordering fields changes the hash.
     */
    override fun hashCode(): Int {
        var result = city.hashCode()
        result = 31 * result + district.hashCode()
        result = 31 * result + global.hashCode()
        result = 31 * result + ip_address.hashCode()
        result = 31 * result + nation.hashCode()
        result = 31 * result + nation_name_en.hashCode()
        result = 31 * result + nation_name_en_abbr.hashCode()
        result = 31 * result + province.hashCode()
        return result
    }

    /**
     * Returns false for null or any non-Data argument, then compares fields by value and stops at
     * the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Data) return false

        if (city != other.city) return false
        if (district != other.district) return false
        if (global != other.global) return false
        if (ip_address != other.ip_address) return false
        if (nation != other.nation) return false
        if (nation_name_en != other.nation_name_en) return false
        if (nation_name_en_abbr != other.nation_name_en_abbr) return false
        if (province != other.province) return false

        return true
    }

    /**
     * Each field is preceded by its own decrypted prefix, and the result ends with a closing
     * parenthesis.
     */
    override fun toString(): String =
        StringDecryptor.decrypt("", "") + city +
            StringDecryptor.decrypt("", "") + district +
            StringDecryptor.decrypt("", "") + global +
            StringDecryptor.decrypt("", "") + ip_address +
            StringDecryptor.decrypt("", "") + nation +
            StringDecryptor.decrypt("", "") + nation_name_en +
            StringDecryptor.decrypt("", "") + nation_name_en_abbr +
            StringDecryptor.decrypt("", "") + province + ")"
}
