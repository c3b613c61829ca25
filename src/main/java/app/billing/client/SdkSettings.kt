/*
 * Holds process-wide ad, banner, privacy, analytics and product-price settings in one singleton,
 * filled from a JSON config string. parseConfig reads each setting in its own try block, so a
 * missing or malformed entry resets only that setting to its default. It then hands native and
 * banner ids to AdManager and refreshes AnalyticsTracker. requestInfoConfig sends one asynchronous
 * GET through the shared OkHttpClient, guarded by configReady and a 30-minute interval, and
 * ConfigFetchCallback handles the reply. getInfoConfig(cb) stores a callback and answers it at
 * once when a config is present or infoRequested is set.
 */
package app.billing.client

import android.app.Application
import ad.bridge.AdManager
import ad.bridge.AdManager2
import app.share.GsonUtils
import app.share.Logger2
import app.share.PreferenceStore
import app.share.AnalyticsTracker
import com.example.ad_lib.sdk.bean.BMSProduceList
import com.example.ad_lib.sdk.bean.WCallback
import com.google.gson.Gson
import crypto.StringDecryptor
import consent.IpConsentManager
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.net.URLEncoder
import java.util.HashMap
import java.util.concurrent.TimeUnit

object SdkSettings {

    /**
     * These initial values match the fallbacks that parseConfig restores when the matching JSON
     * array cannot be read.
     */
    var mAutoTrackTypeList = arrayOf(2, 32)
    var mInterRequestTypeList = arrayOf(2)
    var mRvRequestTypeList = arrayOf(1)

    var sdk_banner_admob_id: String = ""
    /**
     * When this is empty, isAdmobBannerFirst accepts any stored ad type, provided
     * sdk_banner_admob_id is set.
     */
    var admobBannerTypes: Array<String> = arrayOf()

    var isShowUSPrivacy = 0

    var taLogSwitch = 0

    var infoRequested = false

    var infoCallback: WCallback<Boolean>? = null
    var infoConfig: String? = null

    /**
     * parseConfig sizes this from the JSON array's length, so it may not have five entries.
     */
    var mSplashConfig = arrayOf(0, 0, 0, 0, 0)

    var managerSwitch = 1
    var mInterConfig = arrayOf(1, 0, 0, 0)
    /**
     * Maps productId to dollar_price. It is a val, so parseConfig clears and refills this same
     * instance instead of replacing it.
     */
    val mBmsPriceHashMap = HashMap<String, String>()

    // Banner and native appear time interval
    var sdk_banner_refresh_second: Int = 0
    var sdk_native_refresh_second: Int = 60
    var sdk_native_id: String = ""

    var retryAttempt = 0.0
    /**
     * A value of 0 lets the first call pass the interval check, because any current epoch time is
     * far beyond 30 minutes.
     */
    var lastRequestTime: Long = 0
    /**
     * 1 * 30 * 60 * 1000 = 1,800,000 ms.
     */
    private const val CONFIG_REQUEST_INTERVAL: Long = 1 * 30 * 60 * 1000 // 30分钟的毫秒数

    /**
     * Every request from this object shares this client. callTimeout caps the whole call at 30 s,
     * on top of the per-phase limits.
     */
    val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .callTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * requestInfoConfig sets this before it enqueues, so later calls return early.
     */
    var configReady: Boolean = false

    /**
     * 获取App版本
     *
     * @param application 应用
     * @return App版本
     */
    fun getAppVersionName(application: Application): String {
        val packageManager = application.packageManager
        return try {
            // A null versionName also yields "".
            packageManager.getPackageInfo(application.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 解析配置信息，每一项解析失败时恢复默认值
     */
    fun parseConfig(config: String?) {
        // A null or empty config leaves every setting unchanged and skips the AnalyticsTracker
        // refresh at the end.
        if (config.isNullOrEmpty()) return
        // Each block parses config again, so malformed JSON makes every block fall back to its
        // default instead of keeping earlier values.
        try {
            sdk_native_refresh_second = JSONObject(config).getInt(StringDecryptor.decrypt("", ""))
        } catch (e: Exception) {
            sdk_native_refresh_second = 60
            e.printStackTrace()
        }
        try {
            sdk_native_id = JSONObject(config).getString(StringDecryptor.decrypt("", ""))
        } catch (e: Exception) {
            sdk_native_id = ""
            e.printStackTrace()
        }
        if (sdk_native_id.isNotEmpty()) {
            AdManager.addNativeType(sdk_native_id)
        }
        try {
            isShowUSPrivacy = JSONObject(config).getInt(StringDecryptor.decrypt("", ""))
        } catch (e: Exception) {
            isShowUSPrivacy = 0
            e.printStackTrace()
        }
        // This runs whether or not isShowUSPrivacy parsed.
        IpConsentManager.requestIpInfo()
        try {
            managerSwitch = JSONObject(config).getInt(StringDecryptor.decrypt("", ""))
        } catch (e: Exception) {
            managerSwitch = 1
            e.printStackTrace()
        }
        try {
            taLogSwitch = JSONObject(config).getInt(StringDecryptor.decrypt("", ""))
        } catch (e: Exception) {
            taLogSwitch = 0
            e.printStackTrace()
        }
        try {
            val jsonArray = JSONObject(config).getJSONArray(StringDecryptor.decrypt("", ""))
            // If any element cannot be read as an int, the whole array falls back to the default.
            // A partial list is never kept.
            mInterConfig = (0 until jsonArray.length()).map { jsonArray.getInt(it) }.toTypedArray()
        } catch (e: Exception) {
            mInterConfig = arrayOf(1, 0, 0, 0)
            e.printStackTrace()
        }
        try {
            val jsonArray = JSONObject(config).getJSONArray(StringDecryptor.decrypt("", ""))
            mInterRequestTypeList = (0 until jsonArray.length()).map { jsonArray.getInt(it) }.toTypedArray()
        } catch (e: Exception) {
            mInterRequestTypeList = arrayOf(2)
            e.printStackTrace()
        }
        try {
            val jsonArray = JSONObject(config).getJSONArray(StringDecryptor.decrypt("", ""))
            mRvRequestTypeList = (0 until jsonArray.length()).map { jsonArray.getInt(it) }.toTypedArray()
        } catch (e: Exception) {
            mRvRequestTypeList = arrayOf(1)
            e.printStackTrace()
        }
        try {
            val jsonArray = JSONObject(config).getJSONArray(StringDecryptor.decrypt("", ""))
            mSplashConfig = (0 until jsonArray.length()).map { jsonArray.getInt(it) }.toTypedArray()
        } catch (e: Exception) {
            mSplashConfig = arrayOf(0, 0, 0, 0, 0)
            e.printStackTrace()
        }
        try {
            sdk_banner_refresh_second = JSONObject(config).getInt(StringDecryptor.decrypt("", ""))
        } catch (e: Exception) {
            sdk_banner_refresh_second = 0
            e.printStackTrace()
        }
        try {
            sdk_banner_admob_id = JSONObject(config).getString(StringDecryptor.decrypt("", ""))
        } catch (e: Exception) {
            sdk_banner_admob_id = ""
            e.printStackTrace()
        }
        if (sdk_banner_admob_id.isNotEmpty()) {
            AdManager.addBannerAdmobTyp(sdk_banner_admob_id)
        }
        try {
            val jsonArray = JSONObject(config).getJSONArray(StringDecryptor.decrypt("", ""))
            admobBannerTypes = (0 until jsonArray.length()).map { jsonArray.getString(it) }.toTypedArray()
        } catch (e: Exception) {
            admobBannerTypes = arrayOf()
            e.printStackTrace()
        }
        try {
            // The array's text is turned back into a string and given to GsonUtils, which maps it
            // to BMSProduceList.
            val list = GsonUtils.fromJson(
                JSONObject(config).getJSONArray(StringDecryptor.decrypt("", "")).toString(),
                BMSProduceList::class.java
            )
            // The map is cleared before it is refilled, so products missing from the new config do
            // not linger. If the product id repeats, the last dollar_price wins.
            mBmsPriceHashMap.clear()
            if (list != null && list.isNotEmpty()) {
                for (bean in list) {
                    mBmsPriceHashMap[bean.productId] = bean.dollar_price
                }
            }
            Logger2.log(StringDecryptor.decrypt("", "") + Gson().toJson(mBmsPriceHashMap))
        } catch (e: Exception) {
            Logger2.log(StringDecryptor.decrypt("", "") + e.message)
            mBmsPriceHashMap.clear()
            e.printStackTrace()
        }
        try {
            val jsonArray = JSONObject(config).getJSONArray(StringDecryptor.decrypt("", ""))
            mAutoTrackTypeList = (0 until jsonArray.length()).map { jsonArray.getInt(it) }.toTypedArray()
        } catch (e: Exception) {
            mAutoTrackTypeList = arrayOf(2, 32)
            e.printStackTrace()
        }
        // This runs after every setting is assigned, including ones that fell back to defaults.
        AnalyticsTracker.checkTaLog()
        AnalyticsTracker.enableAutoTrack()
    }

    /**
     * 拼接GET请求参数
     *
     * @param url 地址
     * @param params 参数
     * @return 拼接结果
     */
    fun appendParams(url: String, params: Map<String, String>?): String {
        // Keys are appended as they are, while values are URL-encoded as UTF-8.
        val stringBuilder = StringBuilder("${url}?")
        if (params != null && params.isNotEmpty()) {
            for (key in params.keys) {
                stringBuilder.append(key).append(StringDecryptor.decrypt("", "")).append(URLEncoder.encode(params[key], "UTF-8"))
                    .append(StringDecryptor.decrypt("", ""))
            }
        }
        // With null or empty params, this removes the "?" and returns the url unchanged. Otherwise
        // it drops the one trailing character after the last pair.
        return stringBuilder.deleteCharAt(stringBuilder.length - 1).toString()
    }

    fun isAdmobBannerFirst(): Boolean {
        val adType = PreferenceStore.getInstance().getString(StringDecryptor.decrypt("", ""), "")
        // Example: with the id set, admobBannerTypes ["a"] and a stored type "b", this returns
        // false. With the id set and an empty list, it returns true.
        return (sdk_banner_admob_id.isNotEmpty()) && (admobBannerTypes.isEmpty() || (admobBannerTypes.contains(adType)))
    }


    fun requestInfoConfig() {
        if (configReady) return
        // 检查配置是否在指定间隔内被更新过
        val currentTime = System.currentTimeMillis()
        // Example: with lastRequestTime at T, a call at T + 1,200,000 ms returns, since that is
        // under 1,800,000.
        if (currentTime - lastRequestTime < CONFIG_REQUEST_INTERVAL) {
            return
        }
        // This is set before the requestConfig null check. A missing AdManager2.sdkConfig or
        // requestConfig therefore still makes later calls return early.
        configReady = true
        val requestConfig = AdManager2.sdkConfig?.requestConfig
        if (requestConfig != null) {
            val url = StringDecryptor.decrypt("", "")
            val params = HashMap<String, String>()
            // A failed version lookup sends "" here.
            params[StringDecryptor.decrypt("", "")] = getAppVersionName(AdManager2.mApplication)
            params[StringDecryptor.decrypt("", "")] = requestConfig.app_name.trim()
            Logger2.log(
                StringDecryptor.decrypt("", "") + getAppVersionName(AdManager2.mApplication) +
                    StringDecryptor.decrypt("", "") + requestConfig.app_name.trim()
            )
            val requestURL = appendParams(url, params)
            val request = Request.Builder().url(requestURL).get().build()
            // The request runs asynchronously, and ConfigFetchCallback handles the response on
            // OkHttp's thread.
            okHttpClient.newCall(request).enqueue(ConfigFetchCallback())
        }
    }

    /** The online config that was fetched, or "". */
    @JvmName("getInfoConfigOrEmpty")
    fun getInfoConfig(): String = infoConfig ?: ""

    fun getInfoConfig(cb: WCallback<Boolean>) {
        // Each call replaces the previous callback. If neither branch below matches, the callback
        // is only stored.
        this.infoCallback = cb
        if (infoConfig.isNullOrEmpty().not()) {
            // 已经存在info配置信息
            infoCallback?.onCall(true)
        } else if (infoRequested) {
            infoCallback?.onCall(false)
        }
    }
}
