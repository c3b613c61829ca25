package com.example.ad_lib.sdk.bean

import OooO00o.OooO00o_2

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
    override fun toString(): String {
        return OooO00o_2.OooO00o("", "") + adDescription +
                OooO00o_2.OooO00o("", "") + adTitle +
                OooO00o_2.OooO00o("", "") + appIconUrl +
                OooO00o_2.OooO00o("", "") + appName +
                OooO00o_2.OooO00o("", "") + backgroundUrl +
                OooO00o_2.OooO00o("", "") + bannerUrl +
                OooO00o_2.OooO00o("", "") + deepLink +
                OooO00o_2.OooO00o("", "") + packName +
                OooO00o_2.OooO00o("", "") + privacyUrl +
                OooO00o_2.OooO00o("", "") + rating +
                OooO00o_2.OooO00o("", "") + videoUrl +
                OooO00o_2.OooO00o("", "") + weight +
                OooO00o_2.OooO00o("", "") + minRam +
                OooO00o_2.OooO00o("", "") + maxRam + ")"
    }
}
