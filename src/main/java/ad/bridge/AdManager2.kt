/*
 * Acts as the single entry point that a host app uses to start and drive an advertising,
 * attribution, analytics, purchase, push and social SDK stack. init reads the bundled config
 * through getSdkConfig, then starts network monitoring, analytics and Facebook, and asks for
 * remote config on a pool thread. registerSDKCallBack then stores the activity and callback and
 * replays any attribution result that arrived early, and initAd passes that activity and the
 * config to AdManager. The flags sdkInitialized and adInitialized gate most public calls. The show
 * calls drop repeats within 800 ms and post ad work to the UI thread.
 */
package ad.bridge

import ad.base.AdBusinessResolver
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.billing.client.SdkSettings
import app.share.AdConstants
import app.share.AdapterBase
import app.share.AnalyticsTracker
import app.share.DeviceIdHelper
import app.share.GsonUtils
import app.share.Logger2
import app.share.PreferenceStore
import app.share.ShareManager
import app.share.VibratorHelper
import billing.PurchaseManager
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.applovin.sdk.AppLovinSdk
import com.example.ad_lib.R
import com.example.ad_lib.sdk.FoolTools
import com.example.ad_lib.sdk.WCommercialSDKCallBack
import com.example.ad_lib.sdk.bean.FaceBookInfo
import com.example.ad_lib.sdk.bean.SDKConfig
import com.example.ad_lib.sdk.enums.ShareMethod
import com.example.ad_lib.sdk.models.ProductInfo
import com.example.ad_lib.sdk.models.PurchaseInfo
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import consent.ConsentHelper
import crypto.StringDecryptor
import facebook.login.FacebookLoginHelper
import io.odeeo.sdk.AdPosition
import io.odeeo.sdk.AdUnit
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.ref.SoftReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import loading.LoadingDialog
import network.NetworkMonitor
import review.InAppReview
import kotlin.jvm.internal.Ref

object AdManager2 {

    /**
     * Held softly, so the activity can be cleared at any time; every reader calls get() and skips
     * its work when it returns null.
     */
    var activityRef: SoftReference<Activity> = SoftReference(null)
    /**
     * Assigned at the top of init on every call, so isApplicationInitialized turns true after the
     * first init.
     */
    lateinit var mApplication: Application
    var isOpenLog = false// 日志调试开关
    /**
     * Both flags only ever go from false to true, so each guarded setup runs at most once per
     * process.
     */
    private var adInitialized = false //广告是否已经初始化
    private var sdkInitialized = false//SDK是否已经初始化
    internal var sdkConfig: SDKConfig? = null
    var mIsTrackCrash = false//是否初始化崩溃信息
    var mWCommercialAdCallBack: WCommercialSDKCallBack? = null
    var mFacebookAppEventsLogger: AppEventsLogger? = null
    private var privacyChecked = false//是否已检查隐私
    var mAdjustAttribution: AdjustAttribution? = null
    /**
     * Set when attribution arrives before any callback is registered; registerSDKCallBack delivers
     * it later and clears it.
     */
    private var pendingAdjustCallback = false
    var mIsAdjustInitSuccess = false
    private var adjustTimer: AdjustAttributionTimer? = null
    /**
     * Epoch milliseconds of the last accepted call; showRewardAd, showNative and showInterAd drop
     * a second call that comes less than 800 ms after the first.
     */
    private var lastRewardTime = 0L
    private var lastNativeTime = 0L
    private var lastInterTime = 0L
    var messageIntent: Intent? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Returns null until getSdkConfig has built the list.
     */
    fun getCheckSignList(): ArrayList<String>? {
        return checkSignList
    }

    internal var checkSignList: ArrayList<String>? = null

    /**
     * The flag is set before the config is read, so a later call returns early even when the
     * config turned out null. Config-dependent setup then stays skipped for the rest of the
     * process. An exception thrown by getSdkConfig reaches the caller of init.
     */
    fun init(application: Application, trackCrash: Boolean) {
        mApplication = application
        if (sdkInitialized) return
        mIsTrackCrash = trackCrash
        AnalyticsTracker.sdkStartTimeMills = System.currentTimeMillis()
        sdkInitialized = true
        // Runs asynchronously; getGaId returns whatever DeviceIdHelper holds when it is asked.
        DeviceIdHelper.getAdvertisingIdInfoAsyn(mApplication)
        getSdkConfig()
        if (sdkConfig == null) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }
        Logger2.log(StringDecryptor.decrypt("", "") + getSDKVersionName(mApplication))
        // 开始监听网络情况
        NetworkMonitor.startListeningNetwork()
        if (sdkConfig != null) {
            AnalyticsTracker.initThinkingAnalyticsSDK(mApplication, sdkConfig!!.thConfig)
            AnalyticsTracker.enableAutoTrack()
        }
        //facebook的支持
        initFacebook()
        // Runs off the calling thread; it resets two stored counters and then requests remote
        // config.
        AdapterBase.runOnThreadPool { resetAndRequestConfig() }
    }

    private fun startAdjustWait() {
        Logger2.log(StringDecryptor.decrypt("", ""))
        AdapterBase.runOnUIThread { restartAdjustTimer() }
    }

    /**
     * Does nothing when no config is loaded. Attribution can arrive through the change listener or
     * the getAttribution callback, and both cancel the timer started by startAdjustWait.
     * mIsAdjustInitSuccess becomes true as soon as initSdk returns, whether or not attribution
     * ever arrives.
     */
    fun initAdjust() {
        sdkConfig?.let { config ->
            val adjustConfig = AdjustConfig(
                mApplication,
                config.ajConfig.token.trim(),
                StringDecryptor.decrypt("", "")
            )
            adjustConfig.setLogLevel(if (isOpenLog) LogLevel.DEBUG else LogLevel.SUPPRESS)
            adjustConfig.setOnAttributionChangedListener { attribution ->
                onAttributionChanged(attribution)
            }
            Adjust.initSdk(adjustConfig)
            mIsAdjustInitSuccess = true
            Adjust.getAttribution { attribution -> handleAttribution(attribution) }
            startAdjustWait()
        }
    }

    /**
     * Only stores the attribution and cancels the timer. Unlike handleAttribution, it neither
     * fetches the adid nor notifies the host callback. A null attribution is ignored.
     */
    fun onAttributionChanged(attribution: AdjustAttribution?) {
        attribution?.let {
            Logger2.log(StringDecryptor.decrypt("", "") + it)
            mAdjustAttribution = it
            Logger2.log(StringDecryptor.decrypt("", ""))
            adjustTimer?.cancel()
        }
    }

    /**
     * Stores the attribution, reports campaign, creative and adid, and tells the host. If no
     * callback is registered yet, it records pendingAdjustCallback so registerSDKCallBack can
     * replay the notice.
     */
    fun handleAttribution(attribution: AdjustAttribution?) {
        attribution?.let {
            Logger2.log(StringDecryptor.decrypt("", "") + it)
            mAdjustAttribution = it
            Logger2.log(StringDecryptor.decrypt("", ""))
            adjustTimer?.cancel()
            fetchAdjustAdid()
            mWCommercialAdCallBack?.let { callBack ->
                pendingAdjustCallback = false
                callBack.onAdjustCallBack(true)
            } ?: run { pendingAdjustCallback = true }
        }
    }

    fun fetchAdjustAdid() {
        // Campaign and creative are read now, before the async adid lookup, so they match the
        // attribution stored when this was called.
        val campaign = getUserPropertyCampaign()
        val creative = getUserPropertyCreative()
        Adjust.getAdid { adid ->
            sendAdjustProperty(
                campaign,
                creative,
                adid
            )
        }
    }

    private fun sendAdjustProperty(campaign: String, creative: String, adid: String?) {
        // A null adid is sent as an empty string.
        AnalyticsTracker.trackAdjustProperty(campaign, creative, adid ?: "")
    }

    private fun logMessage() {
        Logger2.log(StringDecryptor.decrypt("", ""))
    }

    fun getSDKVersionName(context: Context): String {
        return context.getString(R.string.wonder_os_google_max_version)
    }

    fun isApplicationInitialized(): Boolean {
        return this::mApplication.isInitialized
    }

    /**
     * True only if one running process has this pid and a name equal to the package name. Returns
     * false when the system returns no process list.
     */
    fun isMainProcess(context: Context): Boolean {
        val pid = Process.myPid()
        val activityManager = context.getSystemService(StringDecryptor.decrypt("", "")) as ActivityManager
        val appProcessList = activityManager.runningAppProcesses ?: return false
        for (process in appProcessList) {
            if (process.pid == pid && context.packageName == process.processName) return true
        }
        return false
    }

    /**
     * Cancels any running timer before making a new one, so at most one timer is live.
     */
    fun restartAdjustTimer() {
        if (adjustTimer != null) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            adjustTimer?.cancel()
        }
        adjustTimer = AdjustAttributionTimer()
        adjustTimer?.start()
    }

    fun resetAndRequestConfig() {
        // Zeroes two stored counters. PreferenceStore.dateKeyFirst is the count showInterAd
        // compares with configInterNum, so its cap starts again at zero each time init runs this.
        PreferenceStore.getInstance().save(StringDecryptor.decrypt("", ""), 0)
        PreferenceStore.getInstance().save(PreferenceStore.dateKeyFirst, 0)
        Logger2.log(StringDecryptor.decrypt("", ""))
        SdkSettings.requestInfoConfig()
    }

    /**
     * The flag is set before the activity is checked. If no activity is stored at that moment,
     * consent is never requested in this process.
     */
    fun checkPrivacy() {
        if (privacyChecked) return
        privacyChecked = true
        Logger2.log(StringDecryptor.decrypt("", ""))
        val activity = activityRef.get()
        if (activity != null) {
            ConsentHelper.requestConsentInfoUpdate(activity, UsPrivacyCallback(Ref.BooleanRef(), activity))
        }
    }

    /**
     * The flag is set first, so a run that finds no config is not retried. It reloads the config
     * in case init skipped it. Without a live activity, AdManager.init is skipped but purchases
     * are still set up.
     */
    fun initAd() {
        if (adInitialized) return
        adInitialized = true
        if (sdkConfig == null) {
            getSdkConfig()
        }
        if (sdkConfig == null) {
            Logger2.log(StringDecryptor.decrypt("", ""))
        } else {
            val activity = activityRef.get()
            if (activity != null) {
                Logger2.log(StringDecryptor.decrypt("", ""))
                AdManager.init(activity, sdkConfig!!, AdBusinessResolver())
                // A notification permission is only requested when initFirebaseMessage stored an
                // intent. Request code 999 is the one onRequestPermissionsResult checks.
                if (messageIntent != null) {
                    // The notification permission only exists from API 33
                    if (Build.VERSION.SDK_INT >= 33) {
                        if (ContextCompat.checkSelfPermission(activity, StringDecryptor.decrypt("", "")) == PackageManager.PERMISSION_GRANTED) {
                            AnalyticsTracker.trackIsUploadPostPermission(true)
                        } else {
                            ActivityCompat.requestPermissions(activity, arrayOf(StringDecryptor.decrypt("", "")), 999)
                        }
                    } else {
                        AnalyticsTracker.trackIsUploadPostPermission(true)
                    }
                }
            }
            PurchaseManager.initConfig(mApplication, sdkConfig?.gpConfig)
        }
    }

    fun initFacebook() {
        try {
            val facebookAppId = FacebookLoginHelper.getFacebookAppId(mApplication)
            // Facebook starts only when the app id is non-empty and differs from a fixed value
            // from StringDecryptor. Any exception is printed and swallowed.
            if (!TextUtils.isEmpty(facebookAppId) && StringDecryptor.decrypt("", "") != facebookAppId) {
                FacebookSdk.sdkInitialize(mApplication) { logMessage() }
                AppEventsLogger.activateApp(mApplication)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Falls back to a fixed StringDecryptor value when there is no attribution or its campaign is
     * empty.
     */
    fun getUserPropertyCampaign(): String {
        mAdjustAttribution?.let {
            return if (TextUtils.isEmpty(it.campaign)) StringDecryptor.decrypt("", "") else it.campaign
        }
        Logger2.log(StringDecryptor.decrypt("", ""))
        return StringDecryptor.decrypt("", "")
    }

    fun getUserPropertyCreative(): String {
        mAdjustAttribution?.let {
            return if (TextUtils.isEmpty(it.creative)) StringDecryptor.decrypt("", "") else {
                // Keeps the text after the last separator, and the whole creative when there is no
                // separator. For a separator S, aSbSc gives c. An empty result falls back to a
                // fixed value.
                val sub = it.creative.substringAfterLast(StringDecryptor.decrypt("", ""))
                if (TextUtils.isEmpty(sub)) StringDecryptor.decrypt("", "") else sub
            }
        }
        Logger2.log(StringDecryptor.decrypt("", ""))
        return StringDecryptor.decrypt("", "")
    }

    /**
     * Returns an empty string before init has run.
     */
    fun getGaId(): String? {
        if (!sdkInitialized) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return ""
        }
        return DeviceIdHelper.getGaId()
    }

    fun isRemoveAd(): Boolean {
        // Persisted flag, so it survives restarts until setRemoveAd changes it.
        return PreferenceStore.getInstance().getBoolean(StringDecryptor.decrypt("", ""), false)
    }

    fun setRemoveAd(isRemoveAd: Boolean) {
        PreferenceStore.getInstance().save(StringDecryptor.decrypt("", ""), isRemoveAd)
    }

    fun onResume(activity: Activity) {
        PurchaseManager.onResume()
    }

    fun onPause(activity: Activity) {}

    /**
     * Runs only while sdkConfig is null; once parsing succeeds, the cached value is returned. It
     * reads a JSON asset line by line and joins the lines with no separator. An IOException leaves
     * whatever was read so far for GsonUtils to parse.
     */
    fun getSdkConfig(): SDKConfig? {
        if (sdkConfig == null) {
            val stringBuilder = StringBuilder()
            //通过管理器打开文件并读取
            try {
                val inputStream = mApplication.resources.assets.open(StringDecryptor.decrypt("", ""))
                val inputStreamReader = InputStreamReader(inputStream)
                val bufferedReader = BufferedReader(inputStreamReader)
                var line: String?
                while ((bufferedReader.readLine().also { line = it }) != null) {
                    stringBuilder.append(line)
                }
                bufferedReader.close()
                inputStreamReader.close()
                inputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            sdkConfig = GsonUtils.fromJson(stringBuilder.toString(), SDKConfig::class.java)
            // The list starts with seven fixed entries, then adds each non-empty entry of the
            // config's fool field, trimmed and skipped if already present.
            checkSignList = ArrayList()
            checkSignList?.add(StringDecryptor.decrypt("", ""))
            checkSignList?.add(StringDecryptor.decrypt("", ""))
            checkSignList?.add(StringDecryptor.decrypt("", ""))
            checkSignList?.add(StringDecryptor.decrypt("", ""))
            checkSignList?.add(StringDecryptor.decrypt("", ""))
            checkSignList?.add(StringDecryptor.decrypt("", ""))
            checkSignList?.add(StringDecryptor.decrypt("", ""))
            if (sdkConfig?.fool != null && sdkConfig!!.fool!!.isNotEmpty()) {
                for (fool in sdkConfig!!.fool!!) {
                    if (!TextUtils.isEmpty(fool) && checkSignList?.contains(fool.trim()) == false) {
                        checkSignList?.add(fool.trim())
                    }
                }
            }
            // Fails unless one entry of the check list matches this app
            checkSignList?.let { list ->
                if (list.none { FoolTools.isFool(mApplication, it.trim()) }) {
                    // Thrown from here, this reaches init or initAd, and sdkConfig stays set.
                    throw IllegalArgumentException(StringDecryptor.decrypt("", ""))
                }
                Logger2.log(StringDecryptor.decrypt("", ""))
            }
        }
        return sdkConfig
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwards to the Facebook callback manager, if one exists, and always to ShareManager.
        FacebookLoginHelper.mCallbackManager
            ?.onActivityResult(requestCode, resultCode, data)
        ShareManager.onActivityResult(requestCode, resultCode, data)
    }

    fun onNewIntent(intent: Intent) {
        Logger2.log(StringDecryptor.decrypt("", ""))
        handlePushIntent(intent)
    }

    /**
     * Only request code 999, issued by initAd, is handled. An empty grant array, as when the
     * dialog is cancelled, is treated as a denial.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (999 == requestCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger2.log(StringDecryptor.decrypt("", ""))
                AnalyticsTracker.trackIsUploadPostPermission(true)
            } else {
                Logger2.log(StringDecryptor.decrypt("", ""))
                AnalyticsTracker.trackIsUploadPostPermission(false)
            }
        }
    }

    /**
     * Ignored before init. Replaces the stored activity and callback, so the latest caller wins.
     * Makes a Facebook logger only if that SDK is running, replays a pending attribution notice,
     * and then fetches remote config.
     */
    fun registerSDKCallBack(activity: Activity, commercialSDKCallBack: WCommercialSDKCallBack) {
        if (!sdkInitialized) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }
        Logger2.log(StringDecryptor.decrypt("", ""))
        activityRef = SoftReference(activity)
        this.mWCommercialAdCallBack = commercialSDKCallBack
        if (FacebookSdk.isInitialized()) {
            mFacebookAppEventsLogger = AppEventsLogger.newLogger(activity)
        }
        if (pendingAdjustCallback) {
            pendingAdjustCallback = false
            this.mWCommercialAdCallBack?.onAdjustCallBack(true)
        }
        SdkSettings.getInfoConfig(BmsConfigCallback(Ref.BooleanRef()))
        val intent = activity.intent
        // A push extra in the launching intent is handled here; later ones arrive through
        // onNewIntent.
        handlePushIntent(intent)
    }

    /**
     * One dialog is kept and reused. It is built lazily for the activity current at that time, and
     * any exception while showing is printed and swallowed.
     */
    fun showLoadingDialog() {
        AdapterBase.runOnUIThread {
            try {
                activityRef.get()?.let { activity ->
                    if (loadingDialog == null) loadingDialog = LoadingDialog(activity)
                    if (loadingDialog?.isShowing == false) loadingDialog?.show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun hideLoadingDialog() {
        AdapterBase.runOnUIThread {
            loadingDialog?.dismiss()
            // Dropping the instance lets the next show build a dialog for whatever activity is
            // current then.
            loadingDialog = null
        }
    }

    fun showInterAd() {
        if (System.currentTimeMillis() - lastInterTime < 800) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }
        lastInterTime = System.currentTimeMillis()
        Logger2.log(StringDecryptor.decrypt("", ""))
        AnalyticsTracker.trackInterAd(AdConstants.SHOW_START, 0f, 0, StringDecryptor.decrypt("", ""))
        // The call counter goes up on every call that passes the throttle, even those refused
        // below.
        val num = 1 + PreferenceStore.getInstance().getInt(StringDecryptor.decrypt("", ""), 0)
        PreferenceStore.getInstance().save(StringDecryptor.decrypt("", ""), num)
        if (!adInitialized) {
            val reason = StringDecryptor.decrypt("", "")
            mWCommercialAdCallBack?.onInterstitialShowFail(reason)
            AnalyticsTracker.trackInterAd(AdConstants.SHOW_FAIL, 0f, 999999, reason)
            Logger2.log(reason)
            return
        }
        val list = SdkSettings.mInterConfig
        Logger2.log(StringDecryptor.decrypt("", "") + Gson().toJson(list))
        if (list.size < 4) {
            val reason = StringDecryptor.decrypt("", "")
            mWCommercialAdCallBack?.onInterstitialShowFail(reason)
            AnalyticsTracker.trackInterAd(AdConstants.SHOW_FAIL, 0f, 999999, reason)
            Logger2.log(reason)
            return
        }
        // The four values are a network switch, the first call allowed, the call interval and the
        // cap on the stored counter. With first 3 and interval 2: calls 1 and 2 fail the first
        // check, call 3 gives (3-3)%2=0 and shows, call 4 gives 1 and fails, and call 5 shows.
        val configNet = list[0]; val configFristShort = list[1]; val configItvNum = list[2]; val configInterNum = list[3]
        if (configNet == 0) {
            val reason = StringDecryptor.decrypt("", "")
            mWCommercialAdCallBack?.onInterstitialShowFail(reason)
            AnalyticsTracker.trackInterAd(AdConstants.SHOW_FAIL, 0f, 999999, StringDecryptor.decrypt("", ""))
            Logger2.log(reason)
            return
        }
        // A zero here turns this check off, and the interval check then uses num itself; with
        // interval 2, even calls show.
        if (configFristShort != 0 && num < configFristShort) {
            val reason = StringDecryptor.decrypt("", "") + num + StringDecryptor.decrypt("", "") + configFristShort
            mWCommercialAdCallBack?.onInterstitialShowFail(reason)
            AnalyticsTracker.trackInterAd(AdConstants.SHOW_FAIL, 0f, 999999, StringDecryptor.decrypt("", ""))
            Logger2.log(reason)
            return
        }
        if (configItvNum != 0 && (num - configFristShort) % configItvNum != 0) {
            val reason = StringDecryptor.decrypt("", "") + (num - configFristShort) % configItvNum + StringDecryptor.decrypt("", "") + configItvNum
            mWCommercialAdCallBack?.onInterstitialShowFail(reason)
            AnalyticsTracker.trackInterAd(AdConstants.SHOW_FAIL, 0f, 999999, StringDecryptor.decrypt("", ""))
            Logger2.log(reason)
            return
        }
        // Reads the counter that resetAndRequestConfig zeroes; this method never increments it.
        if (configInterNum != 0 && PreferenceStore.getInstance().getInt(PreferenceStore.dateKeyFirst, 0) >= configInterNum) {
            val reason = StringDecryptor.decrypt("", "")
            mWCommercialAdCallBack?.onInterstitialShowFail(reason)
            AnalyticsTracker.trackInterAd(AdConstants.SHOW_FAIL, 0f, 999999, StringDecryptor.decrypt("", ""))
            Logger2.log(reason)
            return
        }
        AdapterBase.runOnUIThread {
            AdManager.showInterAd()
        }
    }

    /**
     * The loading dialog opens before the request. This method never hides it; hideLoadingDialog
     * has to be called elsewhere.
     */
    fun showRewardAd() {
        if (System.currentTimeMillis() - lastRewardTime < 800) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }
        lastRewardTime = System.currentTimeMillis()
        Logger2.log(StringDecryptor.decrypt("", ""))
        AnalyticsTracker.trackRVAd(AdConstants.SHOW_START, 0f, 0, StringDecryptor.decrypt("", ""))
        if (adInitialized) {
            showLoadingDialog()
            AdapterBase.runOnUIThread {
                AdManager.showRewardAd()
            }
        } else {
            val reason = StringDecryptor.decrypt("", "")
            mWCommercialAdCallBack?.onRewardVideoShowFail(reason)
            AnalyticsTracker.trackRVAd(AdConstants.SHOW_FAIL, 0f, 999999, reason)
            Logger2.log(reason)
        }
    }

    fun getProductList(): List<ProductInfo> = PurchaseManager.productList

    fun purchase(activity: Activity, productId: String) {
        // Shows the loading dialog before starting the purchase; subscribe does not.
        showLoadingDialog()
        PurchaseManager.purchase(activity, productId)
    }

    fun subscribe(activity: Activity, productId: String) {
        PurchaseManager.subscribe(activity, productId)
    }

    fun ackPurchase(purchasedToken: String) {
        // Each call starts a new IO scope running AckPurchaseCoroutine with the token, and no job
        // is kept for cancelling.
        CoroutineScope(Dispatchers.IO).launch(block = AckPurchaseCoroutine(purchasedToken))
    }

    fun getUnAckOrderList() {
        CoroutineScope(Dispatchers.IO).launch { unAckOrderFlusher() }
    }

    /**
     * Returns the remote config held by SdkSettings as a string.
     */
    fun getOnlineConfig(): String = SdkSettings.getInfoConfig()

    fun getPurchaseInfoList(): List<PurchaseInfo> = PurchaseManager.purchaseInfoList

    /**
     * Returns an empty string when no country code is stored.
     */
    fun getCountryCode(): String = PreferenceStore.getInstance().getString(StringDecryptor.decrypt("", ""), "")

    fun isSubscribeValid(productId: String): Boolean = PurchaseManager.isSubscribeValid(productId)

    fun isNonConsumablePurchased(productId: String): Boolean = PurchaseManager.isNonConsumablePurchased(productId)

    /**
     * Forwards directly, with no init or throttle checks.
     */
    fun showAudioAd(placementType: AdUnit.PlacementType, adPosition: AdPosition, marginTop: Int, closeButtonSize: Int, marginRight: Int) {
        Logger2.log(StringDecryptor.decrypt("", ""))
        AdManager.showAudioAd(placementType, adPosition, marginTop, closeButtonSize, marginRight)
    }

    fun getFaceBookInfo(): FaceBookInfo? = FacebookLoginHelper.faceBookInfo

    fun vibrate(milliSeconds: Long) {
        Logger2.log(StringDecryptor.decrypt("", ""))
        // Guarded because VibratorHelper needs mApplication, which is only set by init.
        if (!sdkInitialized) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }
        VibratorHelper.vibrate(mApplication, milliSeconds)
    }

    fun vibrate(pattern: LongArray, repeat: Int) {
        Logger2.log(StringDecryptor.decrypt("", ""))
        if (!sdkInitialized) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }
        VibratorHelper.vibrate(mApplication, pattern, repeat)
    }

    fun vibrateCancel() {
        Logger2.log(StringDecryptor.decrypt("", ""))
        if (!sdkInitialized) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }
        VibratorHelper.vibrateCancel(mApplication)
    }

    fun showBannerAd() {
        Logger2.log(StringDecryptor.decrypt("", ""))
        showBannerAd(0)
    }

    /**
     * Silently does nothing until initAd has run.
     */
    fun showBannerAd(position: Int) {
        Logger2.log(StringDecryptor.decrypt("", ""))
        if (adInitialized) {
            AdapterBase.runOnUIThread { showBannerAdWithTrack(position) }
        }
    }

    private fun showBannerAdWithTrack(position: Int) {
        AdManager.showBannerAd(position)
        AnalyticsTracker.trackBannerAd(AdConstants.BANNER_SHOW)
    }

    fun hideBannerAd() {
        Logger2.log(StringDecryptor.decrypt("", ""))
        if (adInitialized) AdapterBase.runOnUIThread { hideBannerOnUi() }
    }

    /**
     * Throttled like the other show calls, but with no adInitialized check; it calls AdManager on
     * the caller's thread.
     */
    fun showNative(adType: Int, position: Int, top: Int) {
        if (System.currentTimeMillis() - lastNativeTime < 800) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }
        lastNativeTime = System.currentTimeMillis()
        Logger2.log(StringDecryptor.decrypt("", ""))
        AdManager.showNative(adType, position, top)
    }

    fun hideNative() {
        AdManager.hideNative()
    }

    /**
     * The stored intent makes initAd ask for notification permission. The token request waits 1800
     * ms and is dropped if the activity has been destroyed by then; the activity is strongly held
     * until then.
     */
    fun initFirebaseMessage(activity: Activity, intent: Intent) {
        messageIntent = intent
        AdapterBase.mainHandler.postDelayed({ requestFcmIfAlive(activity) }, 1800)
    }

    private fun requestFcmIfAlive(activity: Activity) {
        if (activity.isDestroyed) return
        requestFCMToken(false)
    }

    /**
     * The host callback runs only when isSendToken is true. The delayed call from
     * initFirebaseMessage passes false, so that token is only logged.
     */
    fun requestFCMToken(isSendToken: Boolean) {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Logger2.log(StringDecryptor.decrypt("", "") + task.exception)
                if (isSendToken) mWCommercialAdCallBack?.onFCMTokenCallBack(false, null, task.exception?.message)
                return@addOnCompleteListener
            }
            val token = task.result
            Logger2.log(StringDecryptor.decrypt("", "") + token)
            if (isSendToken) mWCommercialAdCallBack?.onFCMTokenCallBack(true, token, null)
        }
    }

    fun showMediationDebugger() {
        AppLovinSdk.getInstance(mApplication).showMediationDebugger()
    }

    /**
     * Releases the timer, purchases and the network callback but leaves the flags set, so init and
     * initAd do not run again in this process.
     */
    fun onDestroy() {
        Logger2.log(StringDecryptor.decrypt("", ""))
        adjustTimer?.cancel()
        PurchaseManager.onDestroy()
        NetworkMonitor.unregisterNetworkCallBack()
    }

    fun requestReview(activity: Activity) {
        Logger2.log(StringDecryptor.decrypt("", ""))
        // Posted to the UI thread, which the review flow runs on.
        AdapterBase.runOnUIThread { launchReviewFlow(activity) }
    }

    private fun launchReviewFlow(activity: Activity) {
        InAppReview.requestReviewFlow(activity)
    }

    private fun handlePushIntent(intent: Intent) {
        // A missing or blank extra is ignored. Otherwise the click is tracked and passed to the
        // host callback, if one is registered.
        intent.getStringExtra(StringDecryptor.decrypt("", ""))?.takeIf { it.isNotBlank() }?.let { popUrl ->
            Logger2.log(StringDecryptor.decrypt("", "") + popUrl)
            AnalyticsTracker.trackSDKPushClick(popUrl)
            mWCommercialAdCallBack?.onPushMessageClick(popUrl)
        }
    }

    fun shareMessage(title: String, imageUrl: String, shareType: ShareMethod) {
        if (!sdkInitialized) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }
        // No-op when the stored activity has been cleared.
        activityRef.get()?.let { ShareManager.shareMessage(it, title, imageUrl, shareType) }
    }

    fun loginFB() {
        Logger2.log(StringDecryptor.decrypt("", ""))
        if (!sdkInitialized) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }
        // Also a no-op when no activity is stored.
        activityRef.get()?.let { FacebookLoginHelper.loginFaceBook(it) }
    }

    /**
     * Runs on the UI thread, posted there by hideBannerAd.
     */
    private fun hideBannerOnUi() {
        AdManager.hideBannerAd()
    }
}
