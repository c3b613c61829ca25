/*
 * Base class for the Robolectric tests of the SDK bridge. Before each test, resetState puts every
 * singleton field the code under test touches back to a fixed starting value. It does this by
 * plain assignment or, for private fields, through the reflective set and get helpers in the
 * companion. Tests then rebuild the state the app's start would leave with startSdk, and, where a
 * screen is needed, openScreen. The rest are helpers: they build server answers without a network,
 * record callback calls, read what Unity was sent, and drive the paused main looper.
 */
package testing

import ad.bridge.AdCacheManager
import ad.bridge.AdManager
import ad.bridge.AdManager2
import adapters.applovin.AppLovinProvider
import ads.adapter.AdRevenueAdapter
import android.app.Activity
import android.app.Application
import android.os.Looper
import app.billing.client.SdkSettings
import app.share.AnalyticsTracker
import app.share.DeviceIdHelper
import app.share.PreferenceStore
import billing.PurchaseManager
import cn.thinkingdata.analytics.TDAnalytics
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK
import com.adjust.sdk.Adjust
import com.android.billingclient.api.BillingClient
import com.applovin.sdk.AppLovinSdk
import com.example.ad_lib.ad.SplashManager
import com.example.ad_lib.sdk.WCommercialSDKCallBack
import com.example.ad_lib.sdk.bean.AjConfig
import com.example.ad_lib.sdk.bean.GpConfig
import com.example.ad_lib.sdk.bean.OdeeoConfig
import com.example.ad_lib.sdk.bean.ProduceBean
import com.example.ad_lib.sdk.bean.RequestConfig
import com.example.ad_lib.sdk.bean.SDKConfig
import com.example.ad_lib.sdk.bean.ThinkingConfig
import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.play.core.review.ReviewManager
import com.google.android.ump.ConsentInformation
import com.google.firebase.analytics.FirebaseAnalytics
import com.unity3d.player.UnityPlayer
import consent.ConsentHelper
import consent.IpConsentManager
import facebook.login.FacebookLoginHelper
import io.odeeo.sdk.AdUnit
import io.odeeo.sdk.OdeeoSDK
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import wonder.WonderActivity
import java.lang.ref.SoftReference
import java.lang.reflect.Proxy

/**
 * What the tests share: the SDK's objects live for the whole run, so each test starts from their
 * first state; and the state that the program's start leaves behind the points where it stops (a
 * hidden name, the signature check of FoolTools) is set here through the fields the start sets.
 */
@RunWith(RobolectricTestRunner::class)
abstract class SdkTest {
    /**
     * Reassigned in every resetState, so each test gets the Robolectric application of its own
     * run.
     */
    protected lateinit var app: Application
    /**
     * Assigned only by openScreen, so reading it in a test that never opened the screen throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var screen: ActivityController<WonderActivity>

    @Before
    fun resetState() {
        app = RuntimeEnvironment.getApplication()
        // Emptied so that unity() and unityMethods() list only the messages sent during the
        // current test.
        UnityPlayer.sentMessages.clear()
        calls.clear()
        // The cached store is dropped and its preferences file is emptied with a blocking commit.
        // Both are needed so that no value from an earlier test survives, whether in memory or on
        // disk.
        PreferenceStore.instance = null
        app.getSharedPreferences(PreferenceStore.prefsName, 0).edit().clear().commit()
        set(AdManager2, "adInitialized", false)
        set(AdManager2, "sdkInitialized", false)
        set(AdManager2, "privacyChecked", false)
        set(AdManager2, "pendingAdjustCallback", false)
        // All three last-show timestamps go back to zero in one loop, since set takes the field by
        // name.
        for (name in listOf("lastRewardTime", "lastNativeTime", "lastInterTime")) set(AdManager2, name, 0L)
        set(AdManager2, "loadingDialog", null)
        set(AdManager2, "adjustTimer", null)
        AdManager2.mApplication = app
        AdManager2.activityRef = SoftReference(null)
        AdManager2.isOpenLog = false
        AdManager2.sdkConfig = null
        AdManager2.checkSignList = null
        AdManager2.mWCommercialAdCallBack = null
        AdManager2.mFacebookAppEventsLogger = null
        AdManager2.mAdjustAttribution = null
        AdManager2.mIsAdjustInitSuccess = false
        AdManager2.messageIntent = null
        AdManager.mConfigMap.clear()
        AdManager.mBusinessMap.clear()
        AdManager.mIsBannerNeedShow = false
        AdManager.mAdmobBannerNeedShow = false
        AdManager.mIsNeedShowNative = false
        AdManager.hasAudioPlaying = false
        AdManager.audioPosMap.clear()
        set(AdManager, "bannerRefreshScheduled", false)
        (get(AdCacheManager, "adCache") as MutableMap<*, *>).clear()
        SdkSettings.infoConfig = null
        SdkSettings.infoCallback = null
        SdkSettings.configReady = false
        SdkSettings.infoRequested = false
        SdkSettings.retryAttempt = 0.0
        SdkSettings.lastRequestTime = 0
        SdkSettings.isShowUSPrivacy = 0
        // The array and number settings below are the values every test starts from, whatever an
        // earlier test loaded into them.
        SdkSettings.mInterConfig = arrayOf(1, 0, 0, 0)
        SdkSettings.mSplashConfig = arrayOf(0, 0, 0, 0, 0)
        SdkSettings.mInterRequestTypeList = arrayOf(2)
        SdkSettings.mRvRequestTypeList = arrayOf(1)
        SdkSettings.sdk_banner_admob_id = ""
        SdkSettings.sdk_native_id = ""
        SdkSettings.sdk_banner_refresh_second = 0
        SdkSettings.sdk_native_refresh_second = 60
        SdkSettings.admobBannerTypes = arrayOf()
        set(PurchaseManager, "billingInitialized", false)
        set(PurchaseManager, "isPurchasing", false)
        set(PurchaseManager, "isFirstResume", true)
        PurchaseManager.currentProductId = null
        PurchaseManager.nonConsumePurchasedInfoList.clear()
        PurchaseManager.subPurchasedInfoList.clear()
        PurchaseManager.fetchedProductInfoList.clear()
        PurchaseManager.emptyProductFlags.clear()
        PurchaseManager.getMPriceHashMap().clear()
        SplashManager.isBackground = false
        SplashManager.isCoolStart = true
        SplashManager.isShowing = false
        SplashManager.hasFullAdShowing = false
        AnalyticsTracker.enabled = false
        DeviceIdHelper.gaId = null
        set(AnalyticsTracker, "sdkInstance", null)
        AppLovinProvider.sdkInitialized = false
        AdRevenueAdapter.initialized = false
        IpConsentManager.ipRequestInFlight = false
        IpConsentManager.pendingCallback = null
        ConsentHelper.callback = null
        FacebookLoginHelper.mCallbackManager = null
        // the stand-ins
        AppLovinSdk.loadError = null
        AppLovinSdk.displayError = null
        AppLovinSdk.adRevenue = 0.0
        AdView.loadError = null
        AdView.paidValueMicros = 0
        AdUnit.showError = null
        AdUnit.payableAmount = 0.0
        set(OdeeoSDK::class.java, "initialized", false)
        AdvertisingIdClient.advertisingId = null
        Adjust.trackedEvents.clear()
        Adjust.trackedAdRevenues.clear()
        set(Adjust::class.java, "attribution", null)
        set(Adjust::class.java, "adid", null)
        (get(Adjust::class.java, "pendingAttributionReads") as MutableList<*>).clear()
        Adjust.config = null
        TDAnalytics.sInstances.clear()
        set(FacebookSdk::class.java, "initialized", false)
        AccessToken.setCurrentAccessToken(null)
        BillingClient.storeProducts.clear()
        BillingClient.ownedPurchases.clear()
        BillingClient.nextPurchase = null
        ConsentInformation.updateError = null
        ReviewManager.requestError = null
        FirebaseAnalytics.instance.loggedEvents.clear()
    }

    /** An SDK config as the app's asset would give it. */
    protected fun sdkConfig(odeeo: Boolean = false) = SDKConfig(
        maxAppKey = "max-key",
        splashAdPos = "splash-unit",
        bannerAdPos = "banner-unit",
        interAdPos = "inter-unit",
        rewardAdPos = "reward-unit",
        requestConfig = RequestConfig("puzzle", "app-1"),
        ajConfig = AjConfig("adjust-token", null),
        thConfig = ThinkingConfig("ta-app", "https://ta.test"),
        gpConfig = GpConfig(
            true, null, listOf(ProduceBean("coins", "0.99")), listOf(ProduceBean("noads", "2.99")),
            listOf(ProduceBean("vip", "4.99")), "purchase-token"
        ),
        fool = null,
        odeeoConfig = if (odeeo) OdeeoConfig("odeeo-app", "audio-banner", "audio-icon", "rewarded-banner", "rewarded-icon") else null,
    )

    /**
     * The state that WonderApplication's start leaves once past isMainProcess and getSdkConfig:
     * the SDK initialized with its config and the signature check list, which FoolTools checks.
     */
    protected fun startSdk(config: SDKConfig = sdkConfig()) {
        AdManager2.mApplication = app
        set(AdManager2, "sdkInitialized", true)
        AdManager2.sdkConfig = config
        // startSdk only assigns fields and never calls AdManager2's own init, so no config asset
        // is read and no signature is checked here.
        AdManager2.checkSignList = arrayListOf("")
    }

    /**
     * Opens WonderActivity: its onCreate stops at isMainProcess; the state it leaves behind is its
     * activity in the SDK and in WonderActivity, and its Unity callback registered.
     */
    protected fun openScreen(): WonderActivity {
        screen = Robolectric.buildActivity(WonderActivity::class.java)
        // create throws partway through onCreate; runCatching swallows that so start, resume and
        // visible can still run on the same controller.
        runCatching { screen.create() }
        screen.start().resume().visible()
        val activity = screen.get()
        set(WonderActivity::class.java, "mActivity", activity)
        AdManager2.activityRef = SoftReference(activity)
        AdManager2.mWCommercialAdCallBack = unityCallback(activity)
        return activity
    }

    /** WonderActivity's own callback, the one InitSdk registers. */
    protected fun unityCallback(activity: WonderActivity): WCommercialSDKCallBack {
        // The class is found by its exact name, and its constructor takes the owning activity as
        // its only argument.
        val type = Class.forName("wonder.WonderActivity\$1")
        val constructor = type.getDeclaredConstructor(WonderActivity::class.java)
        // The constructor is not public to this package, so it must be made accessible before
        // newInstance.
        constructor.isAccessible = true
        return constructor.newInstance(activity) as WCommercialSDKCallBack
    }

    /** A call to a server, for the answers that tests build: no request is made. */
    protected val call: Call = OkHttpClient().newCall(Request.Builder().url("http://localhost/").build())

    /** A server's answer with its HTTP code and body. */
    protected fun response(code: Int, body: String): Response = Response.Builder()
        .request(call.request()).protocol(Protocol.HTTP_1_1).code(code).message("status").body(body.toResponseBody()).build()

    /** The calls that a recording callback received: method name and arguments. */
    protected val calls = mutableListOf<Pair<String, List<Any?>>>()

    /** A callback that records its calls, for the events that WonderActivity's callback drops. */
    protected fun recordingCallback(): WCommercialSDKCallBack =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WCommercialSDKCallBack::class.java)) { _, method, args ->
            calls.add(method.name to (args?.toList() ?: emptyList()))
            // Returning null works for void methods; a method with a primitive return type would
            // throw NullPointerException at the caller.
            null
        } as WCommercialSDKCallBack

    /** The methods that Unity was sent, in order, with their messages. */
    protected fun unity(): List<Pair<String, String>> = UnityPlayer.sentMessages.map { it[1] to it[2] }

    protected fun unityMethods(): List<String> = unity().map { it.first }

    /**
     * Runs only the tasks already due on the paused main looper, without moving its clock.
     */
    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Moves the main looper's clock forward by millis and runs every task that falls due on the
     * way. For example, idleFor(20_000) runs a task posted with a 15 s delay.
     */
    protected fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis))

    /**
     * single() throws unless exactly one instance is registered, so enableThinkingData (or a start
     * that initializes ThinkingData) must come first.
     */
    protected fun thinkingData(): ThinkingAnalyticsSDK = TDAnalytics.sInstances.values.single()

    protected fun enableThinkingData() {
        // Registers exactly one instance under "ta-app", which thinkingData() then returns.
        AnalyticsTracker.initThinkingAnalyticsSDK(app, ThinkingConfig("ta-app", "https://ta.test"))
    }

    /** Runs the block and returns what stopped in its coroutines and threads. */
    protected fun stopsIn(block: () -> Unit): List<Throwable> {
        // The list is synchronized because other threads may add to it while the block runs.
        val stops = java.util.Collections.synchronizedList(mutableListOf<Throwable>())
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // The handler sees only exceptions that escape a thread other than the test's own. An
        // exception thrown by the block itself still propagates to the caller.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> stops.add(e) }
        try {
            block()
        } finally {
            // The previous handler is restored even when the block throws. Anything that fails
            // after this point goes there and is not listed.
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
        return stops
    }

    /** Waits until background work has made the condition true, running the main looper by step. */
    protected fun await(step: () -> Unit = { idle() }, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            // When the 5000 ms deadline passes, check throws IllegalStateException("timed out")
            // and the test fails.
            check(System.currentTimeMillis() < end) { "timed out" }
            step()
            Thread.sleep(10)
        }
    }

    companion object {
        /**
         * A Class target means its static field; any other target means that object's own field,
         * where a Kotlin object such as AdManager2 is passed as its instance.
         */
        fun set(target: Any, name: String, value: Any?) {
            val type = if (target is Class<*>) target else target.javaClass
            // getDeclaredField searches only the exact class, not its superclasses, so a field
            // declared in a parent throws NoSuchFieldException.
            val field = type.getDeclaredField(name)
            field.isAccessible = true
            field.set(if (target is Class<*>) null else target, value)
        }

        fun get(target: Any, name: String): Any? {
            val type = if (target is Class<*>) target else target.javaClass
            val field = type.getDeclaredField(name)
            field.isAccessible = true
            return field.get(if (target is Class<*>) null else target)
        }
    }
}
