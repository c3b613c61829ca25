/*
 * Generic response wrapper that pairs an integer code and an optional message with an optional
 * typed payload.
 */
package com.example.ad_lib.sdk.bean

import crypto.StringDecryptor

open class BaseResponseBean<T> {

    var code: Int = 0
    var message: String? = null
    var data: T? = null

    /**
     * Leaves data null, so a payload must be assigned separately.
     */
    constructor(code: Int, msg: String?) {
        this.code = code
        this.message = msg
    }

    constructor()

    override fun toString(): String {
        return StringDecryptor.decrypt("", "") + code +
                StringDecryptor.decrypt("", "") + message +
                StringDecryptor.decrypt("", "") + data + ")"
    }
}
