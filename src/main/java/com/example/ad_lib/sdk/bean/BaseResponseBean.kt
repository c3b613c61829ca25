package com.example.ad_lib.sdk.bean

import OooO00o.OooO00o_2

open class BaseResponseBean<T> {

    var code: Int = 0
    var message: String? = null
    var data: T? = null

    constructor(code: Int, msg: String?) {
        this.code = code
        this.message = msg
    }

    constructor()

    override fun toString(): String {
        return OooO00o_2.OooO00o("", "") + code +
                OooO00o_2.OooO00o("", "") + message +
                OooO00o_2.OooO00o("", "") + data + ")"
    }
}
