package com.example.ad_lib.sdk.bean

import OooO00o.OooO00o_2

data class CustomConfig(
    var adPrivacy: String,
    var adCustomList: List<CustomAdConfig>?
){
    override fun toString(): String {
        return OooO00o_2.OooO00o("", "") + adPrivacy +
                OooO00o_2.OooO00o("", "") + adCustomList + ")"
    }
}
