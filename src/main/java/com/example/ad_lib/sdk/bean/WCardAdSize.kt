/*
 * Holds an ad size as pixel width and height plus a name, with two shared preset sizes of 640x360
 * and 300x250.
 */
package com.example.ad_lib.sdk.bean

import crypto.StringDecryptor

class WCardAdSize {

    var width: Int

    var height: Int

    var sizeName: String

    constructor(width: Int, height: Int, sizeName: String) {
        this.width = width
        this.height = height
        this.sizeName = sizeName
    }

    companion object {

        /**
         * The presets are single shared objects with mutable fields, so changing one changes it
         * for every caller.
         */
        val SIZE640X360 = WCardAdSize(640,360, StringDecryptor.decrypt("", ""))

        val SIZE300X250 = WCardAdSize(300,250, StringDecryptor.decrypt("", ""))
    }
}
