/*
 * Wraps the ThinkingAnalyticsSDK instance returned by AnalyticsTracker for events, once-only user
 * properties and time formatting. Six level events share one shape: the level number plus 100000
 * under a single property key. Each call fetches the instance afresh and does nothing when it is
 * null, so calls made before the tracker exists are dropped rather than queued. JSON errors are
 * printed and swallowed.
 */
package com.example.ad_lib.sdk

import crypto.StringDecryptor

import app.share.AnalyticsTracker

import cn.thinkingdata.analytics.ThinkingAnalyticsSDK

import java.util.Date

import org.json.JSONException
import org.json.JSONObject

object StatisticsUtils {


    /**
     * Re-read from AnalyticsTracker on every access; nothing is cached here.
     */
    val thinkingAnalyticsSDK:ThinkingAnalyticsSDK?
        get() = AnalyticsTracker.getInstance()

    //游戏事件
    fun trackEvent(eventName: String) {
        // The event is sent with an empty property object.
        val properties = JSONObject()
        val mTDAnalytics = AnalyticsTracker.getInstance()
        mTDAnalytics?.track(eventName, properties)
    }

    fun trackEvent(eventName: String?, properties: String) {
        try {
            // A malformed string throws here, so nothing is tracked for that call.
            val eventProperties = JSONObject(properties)
            val mTDAnalytics = AnalyticsTracker.getInstance()
            mTDAnalytics?.track(eventName, eventProperties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun getTimeByTimeMillis(timeMillis: Long): String {
        return AnalyticsTracker.getTimeByTimeMillis(timeMillis)
    }

    fun getTimeByDate(date: Date): String {
        return AnalyticsTracker.getTimeByDate(date)
    }

    fun trackUserProperty(propertyStr: String) {
        try {
            // Bad JSON throws here and skips the update entirely.
            val propertyObj = JSONObject(propertyStr)
            val mTDAnalytics = AnalyticsTracker.getInstance()
            // user_setOnce only fills properties that have no value yet, so later calls cannot
            // overwrite them.
            mTDAnalytics?.user_setOnce(propertyObj)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * The object is used as given, so no parse step can fail in this overload.
     */
    fun trackUserProperty(propertyObj: JSONObject) {
        try {
            val mTDAnalytics = AnalyticsTracker.getInstance()
            mTDAnalytics?.user_setOnce(propertyObj);
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun trackLevelStart(gameGrade: Int) {
        //关卡编号加 100000 后上报
        val propertyObj = JSONObject()
        try {
            // Int arithmetic: level 7 becomes 100007 and level 0 becomes 100000, while a level
            // above Int.MAX_VALUE - 100000 wraps to a negative value.
            propertyObj.put(StringDecryptor.decrypt("", ""), 100000 + gameGrade)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        //记录游戏关卡开始埋点
        val mTDAnalytics = AnalyticsTracker.getInstance()
        // If the put failed, the event still goes out with an empty object.
        mTDAnalytics?.track(StringDecryptor.decrypt("", ""), propertyObj)
    }

    /**
     * Same payload as trackLevelStart and only the event name differs; a grade of 12 reports
     * 100012.
     */
    fun trackLevelWin(gameGrade: Int) {
        //关卡编号加 100000 后上报
        val propertyObj = JSONObject()
        try {
            propertyObj.put(StringDecryptor.decrypt("", ""), 100000 + gameGrade)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        //记录游戏关卡胜利埋点
        val mTDAnalytics = AnalyticsTracker.getInstance()
        mTDAnalytics?.track(StringDecryptor.decrypt("", ""), propertyObj)
    }

    /**
     * Same shape again; a grade of -3 reports 99997.
     */
    fun trackLevelFail(gameGrade: Int) {
        //关卡编号加 100000 后上报
        val propertyObj = JSONObject()
        try {
            propertyObj.put(StringDecryptor.decrypt("", ""), 100000 + gameGrade)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        //记录游戏关卡失败埋点
        val mTDAnalytics = AnalyticsTracker.getInstance()
        mTDAnalytics?.track(StringDecryptor.decrypt("", ""), propertyObj)
    }

    /**
     * Mirrors trackLevelStart; a grade of 1 reports 100001 under the same key.
     */
    fun trackLevelRetry(gameGrade: Int) {
        //关卡编号加 100000 后上报
        val propertyObj = JSONObject()
        try {
            propertyObj.put(StringDecryptor.decrypt("", ""), 100000 + gameGrade)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        //记录游戏关卡重试埋点
        val mTDAnalytics = AnalyticsTracker.getInstance()
        mTDAnalytics?.track(StringDecryptor.decrypt("", ""), propertyObj)
    }

    /**
     * Mirrors the other level events with its own event name; a grade of 50 reports 100050.
     */
    fun trackLevelRevive(gameGrade: Int) {
        //关卡编号加 100000 后上报
        val propertyObj = JSONObject()
        try {
            propertyObj.put(StringDecryptor.decrypt("", ""), 100000 + gameGrade)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        //记录游戏关卡复活埋点
        val mTDAnalytics = AnalyticsTracker.getInstance()
        mTDAnalytics?.track(StringDecryptor.decrypt("", ""), propertyObj)
    }

    /**
     * Same offset and key as the other level events; a grade of 2 reports 100002.
     */
    fun trackLevelEnter(gameGrade: Int) {
        //关卡编号加 100000 后上报
        val propertyObj = JSONObject()
        try {
            propertyObj.put(StringDecryptor.decrypt("", ""), 100000 + gameGrade)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        //记录进入游戏关卡
        val mTDAnalytics = AnalyticsTracker.getInstance()
        mTDAnalytics?.track(StringDecryptor.decrypt("", ""), propertyObj)
    }

    /**
     * Same offset and key as the other level events; a grade of 9 reports 100009.
     */
    fun trackLevelProp(gameGrade: Int) {
        //关卡编号加 100000 后上报
        val propertyObj = JSONObject()
        try {
            propertyObj.put(StringDecryptor.decrypt("", ""), 100000 + gameGrade)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        //记录游戏关卡道具
        val mTDAnalytics = AnalyticsTracker.getInstance()
        mTDAnalytics?.track(StringDecryptor.decrypt("", ""), propertyObj)
    }
}
