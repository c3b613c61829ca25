/*
 * Holds one custom ad entry: display text, image, video and privacy URLs, a deep link, a package
 * name, a rating, a weight and a RAM range, all mutable.
 */
package com.example.ad_lib.sdk.bean

import crypto.StringDecryptor

/**
 * As a data class, equals, hashCode and copy use all fourteen constructor properties; only
 * toString is overridden.
 */
data class CustomAdConfig(
    var adDescription: String,
    var adTitle: String,
    var appIconUrl: String,
    var appName: String,
    var backgroundUrl: String,
    var bannerUrl: String,
    var deepLink: String,
    var packName: String,
    var privacyUrl: String,
    var rating: Float,
    var videoUrl: String,
    var weight: Double,
    var minRam: Double,
    var maxRam: Double
) {
    /**
     * Builds the text by alternating labels from StringDecryptor.decrypt with each field in
     * declaration order, then ends with a closing parenthesis.
     */
    override fun toString(): String {
        return StringDecryptor.decrypt("", "") + adDescription +
                StringDecryptor.decrypt("", "") + adTitle +
                StringDecryptor.decrypt("", "") + appIconUrl +
                StringDecryptor.decrypt("", "") + appName +
                StringDecryptor.decrypt("", "") + backgroundUrl +
                StringDecryptor.decrypt("", "") + bannerUrl +
                StringDecryptor.decrypt("", "") + deepLink +
                StringDecryptor.decrypt("", "") + packName +
                StringDecryptor.decrypt("", "") + privacyUrl +
                StringDecryptor.decrypt("", "") + rating +
                StringDecryptor.decrypt("", "") + videoUrl +
                StringDecryptor.decrypt("", "") + weight +
                StringDecryptor.decrypt("", "") + minRam +
                StringDecryptor.decrypt("", "") + maxRam + ")"
    }
}
