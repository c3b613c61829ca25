/*
 * Sends Adjust events to the Adjust SDK and logs each sent event as JSON built by GsonUtils.
 */
package com.example.ad_lib.sdk

import crypto.StringDecryptor

import ad.bridge.AdManager2

import app.share.Logger2
import app.share.GsonUtils

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent

/**
 *  adjust 打点工具类
 */
object AdjustTrackUtils {

    fun trackEvent(adjustEvent: AdjustEvent?) {
        // The init check only logs; the event is still tracked when the flag is false.
        if (!AdManager2.mIsAdjustInitSuccess){
            Logger2.log(StringDecryptor.decrypt("", ""))
        }
        if (adjustEvent == null) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }
        Adjust.trackEvent(adjustEvent)
        Logger2.log("${StringDecryptor.decrypt("", "")}${GsonUtils.toJson(adjustEvent)}")
    }
}
