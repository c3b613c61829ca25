/*
 * Sends app analytics events and user properties to the ThinkingData SDK and links its ids to
 * Adjust. getInstance builds the SDK lazily from AdManager2's config, using the current activity
 * if there is one and the application otherwise. initThinkingAnalyticsSDK then sets the shared
 * enabled flag, which most other methods check first. Because enabled only turns true inside that
 * setup, the guarded track methods send nothing until something has run getInstance or
 * initThinkingAnalyticsSDK. The unguarded ones (interface errors, push, permission, time
 * formatting) call getInstance and so can start the setup themselves. Each track method builds a
 * JSONObject of properties and hands it to the instance, which getInstance withholds while enabled
 * is false.
 */
package app.share

import android.content.Context
import android.text.TextUtils
import ad.bridge.AdManager2
import app.billing.client.SdkSettings
import billing.PurchaseManager
import cn.thinkingdata.analytics.TDAnalytics
import cn.thinkingdata.analytics.TDConfig
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK
import com.adjust.sdk.Adjust
import com.example.ad_lib.sdk.bean.ThinkingConfig
import crypto.StringDecryptor
import java.util.Date
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object AnalyticsTracker {
    /**
     * Set only by initThinkingAnalyticsSDK: true once a config with both app_id and server_url is
     * applied, false when either is missing or the config is null.
     */
    var enabled: Boolean = false
    /**
     * Cached SDK instance; stays null until a successful setup, and getInstance hides it whenever
     * enabled is false.
     */
    private var sdkInstance: ThinkingAnalyticsSDK? = null
    var sdkStartTimeMills: Long = 0

    fun enableAutoTrack() {
        if (!enabled) return
        // OR-combines every flag in SdkSettings.mAutoTrackTypeList into one mask; the first branch
        // copies a value while the mask is still zero, which gives the same result as OR. For a
        // list of 1 and 2 the mask goes 0, 1, then 3; an empty list passes 0.
        var tracksType = 0
        for (trackType in SdkSettings.mAutoTrackTypeList) {
            when (tracksType) {
                0 -> tracksType = trackType
                else -> tracksType = tracksType or trackType
            }
        }
        Logger2.log(StringDecryptor.decrypt("", "") + tracksType)
        TDAnalytics.enableAutoTrack(tracksType)
    }

    fun getInstance(): ThinkingAnalyticsSDK? {
        // While sdkInstance is null, every call repeats the setup attempt. It stays null when
        // AdManager2 has no config or no thConfig, when neither an activity nor an initialized
        // application is available, or when the config lacks app_id or server_url.
        if (sdkInstance == null) {
            try {
                val managerConfig = AdManager2.sdkConfig
                if (managerConfig != null) {
                    val thinkingConfig: ThinkingConfig? = managerConfig.thConfig
                    if (thinkingConfig != null) {
                        val ctx = AdManager2.activityRef.get()
                        // The activity reference can be cleared. The application context is used
                        // instead, but only once AdManager2 reports it initialized; otherwise the
                        // call returns null without building anything.
                        if (ctx == null) {
                            if (!AdManager2.isApplicationInitialized())
                                return null
                            initThinkingAnalyticsSDK(AdManager2.mApplication, thinkingConfig)
                        } else
                            initThinkingAnalyticsSDK(ctx, thinkingConfig)
                    }
                }
            } catch (e: Exception) {
                // Any setup exception is printed and swallowed, leaving sdkInstance null so the
                // next call tries again.
                e.printStackTrace()
            }
        }
        // An instance built earlier is still withheld while enabled is false, so callers get null
        // rather than a disabled SDK.
        return if (!enabled) null else sdkInstance
    }

    fun checkTaLog() {
        if (!enabled) return
        // SDK logging turns on if AdManager2.isOpenLog is set or SdkSettings.taLogSwitch equals 1;
        // any other switch value leaves the choice to isOpenLog alone.
        TDAnalytics.enableLog(AdManager2.isOpenLog || SdkSettings.taLogSwitch == 1)
    }

    fun initThinkingAnalyticsSDK(context: Context, mConfig: ThinkingConfig?) {
        // A null config or an empty app_id or server_url turns tracking off. Adjust is still
        // started through AdManager2.initAdjust on this path, as it is on the success path.
        if (mConfig == null || TextUtils.isEmpty(mConfig.app_id) || TextUtils.isEmpty(mConfig.server_url)) {
            enabled = false
            Logger2.log(StringDecryptor.decrypt("", ""))
            AdManager2.initAdjust()
        } else {
            // enabled is set before the SDK is built because checkTaLog and login below return
            // early while it is false.
            enabled = true
            // app_id and server_url are trimmed here. The emptiness check above runs on the
            // untrimmed values, so a value of only spaces passes it and reaches the SDK as an
            // empty string.
            val ta: TDConfig = TDConfig.getInstance(
                context,
                mConfig.app_id.trim(),
                mConfig.server_url.trim())
            ta.setDefaultTimeZone(TimeZone.getTimeZone(StringDecryptor.decrypt("", "")))
            ta.setMode(TDConfig.ModeEnum.NORMAL)
            TDAnalytics.init(ta)
            // The instance is looked up in TDAnalytics.sInstances by the config's name after init,
            // rather than taken from the init call.
            sdkInstance = TDAnalytics.sInstances.get(ta.getName())
            Logger2.log(StringDecryptor.decrypt("", ""))

            trackSDKInit(StringDecryptor.decrypt("", ""))
            checkTaLog()
            TDAnalytics.calibrateTime(System.currentTimeMillis())
            // The SDK's distinct id is added as an Adjust global callback parameter before
            // AdManager2.initAdjust runs; login then adds the advertising id the same way.
            Adjust.addGlobalCallbackParameter(StringDecryptor.decrypt("", ""), TDAnalytics.getDistinctId())
            AdManager2.initAdjust()
            login()
            // time zone of the device, sent with every event
            TDAnalytics.setDynamicSuperProperties {
                val jsonObject = JSONObject()
                try {
                    // getDisplayName(false, SHORT) gives the short standard-time name, ignoring
                    // daylight saving. The block runs for each event, so a zone change on the
                    // device shows up in later events.
                    jsonObject.put(StringDecryptor.decrypt("", ""), TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT))
                } catch (e: JSONException) {
                    // On failure the empty object is returned, so events still go out without this
                    // property.
                    e.printStackTrace()
                }
                jsonObject
            }
        }
    }

    // the ad event is picked by its status
    fun trackInterAd(
        adType: AdConstants,
        bidEcpm: Float?,
        errorCode: Int?,
        msg: String?,
        isSuccess: Int? = 2
    ) {
        // Only AdConstants.SHOW sends an event, carrying isSuccess (2 unless the caller passes
        // another value); every other status tracks nothing. A null isSuccess drops the key, since
        // JSONObject.put with null removes the mapping.
        if (!enabled) return
        val taJson = JSONObject()
        try {
            when (adType) {
                AdConstants.SHOW -> {
                    taJson.put(StringDecryptor.decrypt("", ""), isSuccess)
                    getInstance()?.track(StringDecryptor.decrypt("", ""), taJson)
                }
                else -> {
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun trackRVAd(
        adType: AdConstants,
        bidEcpm: Float?,
        errorCode: Int?,
        msg: String?,
        isSuccess: Int? = 1
    ) {
        // Same shape as trackInterAd, with isSuccess defaulting to 1.
        if (!enabled) return
        val taJson = JSONObject()
        try {
            when (adType) {
                AdConstants.SHOW -> {
                    taJson.put(StringDecryptor.decrypt("", ""), isSuccess)
                    getInstance()?.track(StringDecryptor.decrypt("", ""), taJson)
                }
                else -> {
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun trackAdNative(
        adStatus: AdConstants,
        bidEcpm: Float? = 0f,
        errorCode: Int? = 0,
        msg: String? = StringDecryptor.decrypt("", ""),
        isSuccess: Int? = 5
    ) {
    }

    fun trackAudioAd(
        adStatus: AdConstants,
        adType: String,
        bidEcpm: Double? = 0.0,
        errorCode: Int? = 0,
        failState: Int? = 0,
        message: String? = ""
    ) {
        // Three statuses send events, each carrying adType: requestEvent alone, SHOW adding
        // bidEcpm and errorCode, and failEvent adding failState and message. Any other status
        // sends nothing.
        if (!enabled) return
        val taJson = JSONObject()
        try {
            when (adStatus) {
                AdConstants.requestEvent -> {
                    taJson.put(StringDecryptor.decrypt("", ""), adType)
                    getInstance()?.track(StringDecryptor.decrypt("", ""), taJson)
                }
                AdConstants.SHOW -> {
                    taJson.put(StringDecryptor.decrypt("", ""), adType)
                    // Optional values are added only when non-null. Their defaults are 0.0 and 0,
                    // so they are sent unless the caller explicitly passes null.
                    if (bidEcpm != null)
                        taJson.put(StringDecryptor.decrypt("", ""), bidEcpm)
                    if (errorCode != null)
                        taJson.put(StringDecryptor.decrypt("", ""), errorCode)
                    getInstance()?.track(StringDecryptor.decrypt("", ""), taJson)
                }
                AdConstants.failEvent -> {
                    taJson.put(StringDecryptor.decrypt("", ""), adType)
                    if (failState != null)
                        taJson.put(StringDecryptor.decrypt("", ""), failState)
                    if (message != null)
                        taJson.put(StringDecryptor.decrypt("", ""), message)
                    getInstance()?.track(StringDecryptor.decrypt("", ""), taJson)
                }
                else -> {}
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun trackAdSplash(
        adType: AdConstants,
        bidEcpm: Float? = 0f,
        errorCode: Int? = 0,
        msg: String? = StringDecryptor.decrypt("", ""),
        isSuccess: Int? = 4
    ) {
        // Like trackInterAd, with isSuccess defaulting to 4; non-SHOW statuses return at once.
        if (!enabled) return
        val taJson = JSONObject()
        try {
            when (adType) {
                AdConstants.SHOW -> {
                    taJson.put(StringDecryptor.decrypt("", ""), isSuccess)
                    getInstance()?.track(StringDecryptor.decrypt("", ""), taJson)
                }
                else -> return
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun trackBannerAd(adType: AdConstants) {
    }

    fun trackInterfaceError(funcName: String?, errorCode: Int, errorInfo: String) {
        // No enabled check here, so calling getInstance can start the SDK setup; the event is
        // tracked only if that setup leaves tracking enabled. A null funcName leaves its key out.
        try {
            val mJsonObject = JSONObject()
            mJsonObject.put(StringDecryptor.decrypt("", ""), funcName)
            mJsonObject.put(StringDecryptor.decrypt("", ""), errorCode)
            mJsonObject.put(StringDecryptor.decrypt("", ""), errorInfo)
            getInstance()?.track(StringDecryptor.decrypt("", ""), mJsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun trackBillingPurchaseRequest(sku: String) {
        if (!enabled) return
        val properties = JSONObject()
        try {
            properties.put(StringDecryptor.decrypt("", ""), sku)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // The event is sent even if the put above failed, in which case it carries no sku.
        getInstance()?.track(StringDecryptor.decrypt("", ""), properties)

    }

    @JvmOverloads
    fun trackBillingPurchaseSuccess(series: String) {
        if (!enabled) return
        val properties = JSONObject()
        try {
            properties.put(StringDecryptor.decrypt("", ""), series)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        getInstance()?.track(StringDecryptor.decrypt("", ""), properties)

    }

    fun trackPushIds(ids: List<String>) {
        try {
            val mJsonObject = JSONObject()
            // The whole list becomes one JSON array and is unique-appended to a user property, so
            // ids already stored there are not added again.
            mJsonObject.put(StringDecryptor.decrypt("", ""), JSONArray(ids))
            getInstance()?.user_uniqAppend(mJsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun trackSDKPushReceive(ids: String) {
        // Unguarded like trackInterfaceError, so it may trigger SDK setup before tracking.
        try {
            val mJsonObject = JSONObject()
            mJsonObject.put(StringDecryptor.decrypt("", ""), ids)
            getInstance()?.track(StringDecryptor.decrypt("", ""), mJsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun trackSDKPushClick(ids: String) {
        try {
            val mJsonObject = JSONObject()
            mJsonObject.put(StringDecryptor.decrypt("", ""), ids)
            getInstance()?.track(StringDecryptor.decrypt("", ""), mJsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @JvmOverloads
    fun trackAdjustProperty(
        status: String?,
        channel: String,
        appVersion: String
    ) {
        if (!enabled) return
        //adu 数据需避免重复写入，
        val isAdjust = PreferenceStore.getInstance()
            .getBoolean(StringDecryptor.decrypt("", ""), false)
        // Once the stored flag is true the method returns, so the property is written at most once
        // while that preference persists. user_setOnce also keeps any value the user already has.
        if (isAdjust)
            return
        val jsonObject = JSONObject()
        try {
            // A null status drops its key rather than storing null.
            jsonObject.put(StringDecryptor.decrypt("", ""), status)
            jsonObject.put(StringDecryptor.decrypt("", ""), channel)
            if (!TextUtils.isEmpty(appVersion)) {
                jsonObject.put(StringDecryptor.decrypt("", ""), appVersion)
            }
            jsonObject.put(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""))
            // The flag is saved only if every put above succeeds, since a JSONException skips this
            // line; user_setOnce is called either way.
            PreferenceStore.getInstance()
                .save(StringDecryptor.decrypt("", ""), true)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getInstance()?.user_setOnce(jsonObject)
    }

    fun trackBillingPurchaseFailed(
        sku: String?,
        orderType: String,
        failState: String
    ) {
        if (!enabled) return
        val properties = JSONObject()
        try {
            // A null sku drops its key. The event below is sent even if a put throws, carrying
            // only the properties put before the failure.
            properties.put(StringDecryptor.decrypt("", ""), sku)
            properties.put(StringDecryptor.decrypt("", ""), orderType)
            properties.put(StringDecryptor.decrypt("", ""), failState)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getInstance()?.track(StringDecryptor.decrypt("", ""), properties)

    }

    fun trackBillingPurchaseRevenue(
        sku: String?,
        promo: String,
        contentId: String,
        status: Int,
        tryNum: Double,
        liveTime: String,
        purRiskSku: Boolean = false,
        vipLockStatus: Int = 0
    ) {
        if (!enabled) return
        val properties = JSONObject()
        try {
            properties.put(StringDecryptor.decrypt("", ""), sku)
            properties.put(StringDecryptor.decrypt("", ""), promo)
            properties.put(StringDecryptor.decrypt("", ""), contentId)
            properties.put(StringDecryptor.decrypt("", ""), status)
            properties.put(StringDecryptor.decrypt("", ""), tryNum)
            properties.put(StringDecryptor.decrypt("", ""), liveTime)
            properties.put(StringDecryptor.decrypt("", ""), purRiskSku)
            properties.put(StringDecryptor.decrypt("", ""), vipLockStatus)
            val mPriceHashMap = PurchaseManager.getMPriceHashMap()
            // Revenue comes from SdkSettings.mBmsPriceHashMap by promo first, and from
            // PurchaseManager's map only when the first lacks that key. If neither has it, no
            // revenue property is sent; a present key with a null price yields null, which also
            // drops the property.
            if (SdkSettings.mBmsPriceHashMap.containsKey(promo)) {
                val price = SdkSettings.mBmsPriceHashMap[promo]
                val revenue = price?.toFloat()
                properties.put(StringDecryptor.decrypt("", ""), revenue)
            } else if (mPriceHashMap.containsKey(promo)) {
                val price = mPriceHashMap[promo]
                val revenue = price?.toFloat()
                properties.put(StringDecryptor.decrypt("", ""), revenue)
            }
        } catch (e: Exception) {
            // This catches Exception, not only JSONException, so a failure in the price lookup or
            // conversion is swallowed too. The event below still goes out with whatever was put
            // before the failure.
            e.printStackTrace()
        }

        getInstance()?.track(StringDecryptor.decrypt("", ""), properties)
    }

    fun trackAdRevenue(tradeNo: Int, adUnitId: String?, revenue: Double, currency: String, network: Int) {
        if (!enabled) return
        val properties = JSONObject()
        try {
            properties.put(StringDecryptor.decrypt("", ""), tradeNo)
            properties.put(StringDecryptor.decrypt("", ""), adUnitId)
            // JSONObject.put throws for a NaN or infinite Double. Then currency and network are
            // skipped, but the event is still sent below.
            properties.put(StringDecryptor.decrypt("", ""), revenue)
            properties.put(StringDecryptor.decrypt("", ""), currency)
            properties.put(StringDecryptor.decrypt("", ""), network)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getInstance()?.track(StringDecryptor.decrypt("", ""), properties)
    }

    fun trackSDKInit(initValue: String) {
    }

    /**
     * 埋点Share
     */
    fun trackSDKShareRequest(method: Int) {
        // Share events carry only the method code, plus errorInfo on failure; all three return
        // early while tracking is off.
        if (!enabled) return
        val mJsonObject = JSONObject()
        try {
            mJsonObject.put(StringDecryptor.decrypt("", ""), method)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getInstance()?.track(StringDecryptor.decrypt("", ""), mJsonObject)
    }

    fun trackSDKShareSuccess(method: Int) {
        if (!enabled) return
        val mJsonObject = JSONObject()
        try {
            mJsonObject.put(StringDecryptor.decrypt("", ""), method)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getInstance()?.track(StringDecryptor.decrypt("", ""), mJsonObject)
    }

    fun trackSDKShareFail(method: Int, errorInfo: String) {
        if (!enabled) return
        val mJsonObject = JSONObject()
        try {
            mJsonObject.put(StringDecryptor.decrypt("", ""), method)
            mJsonObject.put(StringDecryptor.decrypt("", ""), errorInfo)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        getInstance()?.track(StringDecryptor.decrypt("", ""), mJsonObject)
    }


    fun getTimeByTimeMillis(millis: Long): String {
        val date = Date(millis)
        return getTimeByDate(date)
    }

    fun getTimeByDate(date: Date): String {
        var formattedTime = ""
        // The date is formatted by the SDK instance. An empty string is returned when getInstance
        // gives null or the SDK returns null.
        getInstance()?.let {
            formattedTime = it.getTimeString(date).orEmpty()
        }
        return formattedTime
    }

    fun trackIsUploadPostPermission(isPermission: Boolean) {
        try {
            val mJsonObject = JSONObject()
            // -1 means no value has been stored yet; stored values are 1 for granted and 0 for not
            // granted.
            val isLp = PreferenceStore.getInstance().getInt(StringDecryptor.decrypt("", ""), -1)
            // The user property is written only when the stored value differs from the current
            // one. With 1 stored, true does nothing, while false saves 0 and sends. The
            // getInstance check comes first, so nothing is saved while the SDK is unavailable, and
            // a later call can still write.
            if (getInstance() != null && (isLp == -1 || isLp != if (isPermission) 1 else 0)) {
                PreferenceStore.getInstance()
                    .save(StringDecryptor.decrypt("", ""), if (isPermission) 1 else 0)
                mJsonObject.put(StringDecryptor.decrypt("", ""), isPermission)
                getInstance()?.user_set(mJsonObject)
            }
        } finally {
        }
    }

    fun login() {
        if (!enabled) return
        // The advertising id from DeviceIdHelper becomes the SDK login id and is also passed to
        // Adjust as a global callback parameter; a null or empty id skips both.
        val mGaId: String? = DeviceIdHelper.getGaId()

        if (!TextUtils.isEmpty(mGaId)) {

            TDAnalytics.login(mGaId)
            Adjust.addGlobalCallbackParameter(StringDecryptor.decrypt("", ""), mGaId)

        }
    }
}
