/*
 * Tests of WonderApplication and WonderActivity. Each runs the real start as far as it goes under
 * Robolectric and asserts the exception it stops with and what it had set by then. It then
 * performs the remaining start steps by hand and checks the state they leave. That state is read
 * from the SDK singletons, the billing and analytics fakes, and the log lines WonderActivity's
 * callback writes.
 */
package wonder

import ad.bridge.AdManager
import ad.bridge.AdManager2
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import app.billing.client.SdkSettings
import app.share.AnalyticsTracker
import cn.thinkingdata.analytics.TDAnalytics
import billing.PurchaseManager
import com.adjust.sdk.Adjust
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.example.ad_lib.sdk.WCommercialSDK
import com.unity3d.player.UnityPlayer
import com.unity3d.player.UnityPlayerActivity
import network.NetworkMonitor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import testing.SdkTest

class ScreenTest : SdkTest() {

    /**
     * The callback's log lines are compared as exact text, including the full-width colon "：", so
     * a change to their wording breaks these asserts.
     */
    private fun logs() = ShadowLog.getLogsForTag("WonderActivity Test").map { it.msg }

    @Test
    fun startStopsAtItsHiddenNamesAndSetsUpAnalyticsBehindThem() {
        val application = WonderApplication()
        ReflectionHelpers.callInstanceMethod<Any>(application, "attach",
            ClassParameter.from(Context::class.java, RuntimeEnvironment.getApplication()))
        // The onCreate call must stop with a NullPointerException whose message names
        // ActivityManager. The next assert requires that mApplication was already set before that
        // stop.
        val stop = assertThrows(NullPointerException::class.java) { application.onCreate() }
        assertTrue(stop.message!!.contains("ActivityManager"))
        assertSame(application, AdManager2.mApplication)

        // AdManager2.init past its config asset and signature check
        startSdk()
        AnalyticsTracker.initThinkingAnalyticsSDK(application, AdManager2.sdkConfig!!.thConfig)
        AdManager2.initFacebook()
        assertTrue(AnalyticsTracker.enabled)
        assertEquals(setOf("ta-app"), TDAnalytics.sInstances.keys)
        assertEquals("adjust-token", Adjust.config!!.appToken)
        assertTrue(AdManager2.mIsAdjustInitSuccess)
        // Both calls are pinned as throwing under Robolectric: a NullPointerException and an
        // IllegalArgumentException.
        assertThrows(NullPointerException::class.java) { NetworkMonitor.startListeningNetwork() }
        assertThrows(IllegalArgumentException::class.java) { AdManager2.resetAndRequestConfig() }
    }

    @Test
    fun openingTheScreenRegistersTheCallbackAndStartsAdsAndBilling() {
        startSdk()
        // Preset so the config callback reports success with exactly "{}", the body the assert at
        // 371 expects.
        SdkSettings.infoConfig = "{}"
        val controller = Robolectric.buildActivity(WonderActivity::class.java)
        // create stops with a NullPointerException, but the activity must already be stored in
        // AdManager2 by then.
        assertThrows(NullPointerException::class.java) { controller.create() }
        val activity = controller.get()
        assertSame(activity, AdManager2.activityRef.get())

        // the rest of InitSdk and onCreate
        val callback = unityCallback(activity)
        AdManager2.registerSDKCallBack(activity, callback)
        WCommercialSDK.initFirebaseMessage(activity, Intent(activity, UnityPlayerActivity::class.java))
        WCommercialSDK.requestFCMToken()
        WCommercialSDK.setSplashAdDisable(true)
        // Runs the tasks the init calls posted to the main looper before any assert reads their
        // results.
        idle()

        assertSame(callback, AdManager2.mWCommercialAdCallBack)
        assertTrue(logs().contains("onBMSConfigCallBack：isSuccess = true ; configJsonStr = {}"))
        assertEquals("splash-unit", AdManager.mConfigMap[""]!!.adPosition)
        assertTrue(AdManager.mBusinessMap.isNotEmpty())
        assertTrue(PurchaseManager.isSupportProductDetail)
        assertTrue(logs().any { it.startsWith("onFCMTokenCallBack：isSuccess = true") })
        assertTrue(WCommercialSDK.isSplashAdDisable())
    }

    @Test
    fun lifecycleRefreshesBillingAndReleasesIt() {
        startSdk()
        enableThinkingData()
        val controller = Robolectric.buildActivity(WonderActivity::class.java)
        runCatching { controller.create() }
        val activity = controller.get()
        // The callback is registered before initAd and before the first resume, so the events
        // those produce reach WonderActivity's callback.
        AdManager2.mWCommercialAdCallBack = unityCallback(activity)
        AdManager2.initAd()
        controller.start().resume().visible()
        idle()

        // a subscription bought elsewhere shows after the screen comes back
        BillingClient.storeProducts.add(ProductDetails("vip", "subs", "VIP", null, null))
        BillingClient.ownedPurchases.add(Purchase(JSONObject().put("productId", "vip").put("purchaseToken", "t1")
            .put("acknowledged", true).toString(), "sig"))
        controller.pause().resume()
        idle()
        assertTrue(PurchaseManager.isSubscribeValid("vip"))

        // The test expects this permission result to end with a user_set record as the newest
        // ThinkingData record.
        activity.onRequestPermissionsResult(999, arrayOf(""), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals("user_set", thinkingData().records.last()[0])
        // The test expects this result code with RESULT_OK to report a successful share with a
        // null body.
        activity.onActivityResult(999999, Activity.RESULT_OK, null)
        assertTrue(logs().contains("onShareCallBack：isSuccess = true ; configJsonStr = null"))

        // Destroying the screen must release billing and clear Unity's current activity.
        controller.pause().stop().destroy()
        assertFalse(PurchaseManager.isSupportProductDetail)
        assertNull(UnityPlayer.currentActivity)
        // Moves the clock 20 s so delayed tasks run. None of them may log a failed Adjust
        // callback.
        idleFor(20_000)
        assertFalse(logs().contains("onAdjustCallBack：isSuccess = false"))
    }

    @Test
    fun versionIsThePackagesVersionName() {
        openScreen()
        assertEquals("1.0.0", WonderActivity.getVersion())
    }
}
