/*
 * Drives the SDK's side jobs after the start that startSdk performs: analytics records,
 * attribution, vibration, review, push messages, background work, online config, network changes,
 * consent, share, Facebook login, device id and a few library helpers. Most tests call startSdk,
 * and often openScreen, first. They then read or set shared singletons such as AdManager2,
 * SdkSettings, PreferenceStore and the ThinkingData recorder, so each test depends on the order of
 * those setup calls. Where a path stops at a system service or a server, the test asserts the
 * thrown exception. It then calls the callback or parser directly with the answer that path would
 * have received. Log messages and the calls recorded by recordingCallback are what the tests
 * observe.
 */
package jobs

import ad.bridge.AdManager
import ad.bridge.AdManager2
import android.app.Activity
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.DialogInterface
import android.content.Intent
import app.billing.client.ConfigFetchCallback
import app.billing.client.SdkSettings
import app.share.DeviceIdHelper
import app.share.PreferenceStore
import app.util.hash.HashUtils
import app.util.hash.TextResolver
import cn.thinkingdata.analytics.TDAnalytics
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.applovin.sdk.AppLovinPrivacySettings
import com.bytedance.sdk.openadsdk.wTS.rdk.BUe
import com.example.ad_lib.firebase.MyFirebaseMessagingService
import com.example.ad_lib.firebase.MyWorker
import com.example.ad_lib.sdk.StatisticsUtils
import com.example.ad_lib.sdk.WCommercialSDK
import com.example.ad_lib.sdk.bean.FaceBookInfo
import com.example.ad_lib.sdk.enums.ShareMethod
import com.facebook.FacebookSdk
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.facebook.share.widget.ShareDialog
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.play.core.review.ReviewManager
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.firebase.messaging.RemoteMessage
import com.unity3d.player.UnityPlayerActivity
import consent.IpLookupCallback
import facebook.login.FacebookLoginHelper
import facebook.login.ProfileCallback
import facebook.login.UserInfoListener
import kotlinx.serialization.encoding.Encoder
import network.NetworkChangeCallback
import network.NetworkMonitor
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetwork
import testing.SdkTest
import wonder.WonderActivity
import java.io.IOException
import java.lang.reflect.Proxy
import java.util.UUID

/**
 * The start's other jobs: analytics, attribution, device, review, push, config, consent, share,
 * login and the library calls. Their paths stop where they ask the system or a server by a hidden
 * name; each test goes on from there with the state the start would have left.
 */
class AppJobsTest : SdkTest() {



    /**
     * Messages logged under the "WonderActivity Test" tag, in order. The checks below compare
     * whole messages, so the full-width colon after each callback name must stay exactly as
     * written.
     */
    private fun logs() = ShadowLog.getLogsForTag("WonderActivity Test").map { it.msg }

    /**
     * Reads AdManager2's private adInitialized flag by name. The consent tests use it as the sign
     * that checkPrivacy let the ad networks start.
     */
    private fun adsStarted() = get(AdManager2, "adInitialized") as Boolean

    @Test
    fun gameEventsReachThinkingData() {
        startSdk()
        WonderActivity.trackEvent1("level_done")
        WonderActivity.trackEvent2("shop", """{"item":"hammer"}""")
        StatisticsUtils.trackLevelStart(7)
        // Each record holds an event name at index 0 and its properties at index 1, in call order.
        // The level record comes third because the two WonderActivity calls come first.
        val records = thinkingData().records
        assertEquals("level_done", records[0][0])
        assertEquals("hammer", (records[1][1] as JSONObject).getString("item"))
        // The level is stored with 100000 added, so level 7 arrives as 100007.
        assertEquals(100007, (records[2][1] as JSONObject).getInt(""))
    }

    @Test
    fun userPropertiesReachThinkingDataAndBadJsonGoesOnAsNull() {
        startSdk()
        WonderActivity.setSuperProperties("""{"vip":true}""")
        WonderActivity.userEventAdd("""{"coins":5}""")
        WonderActivity.userEventUnset("""{"coins":0}""")
        WonderActivity.userEventSetOnce("""{"first":"a"}""")
        // Text that is not JSON is not rejected: the user_set record is still written, with null
        // properties, as the fourth record shows.
        WonderActivity.userEventSet("not json")
        val sdk = thinkingData()
        // Super properties are kept apart from the event records, so the records list holds only
        // the four user calls, in call order.
        assertTrue(sdk.superProperties!!.getBoolean("vip"))
        assertEquals(listOf("user_add", "user_unset", "user_setOnce", "user_set"), sdk.records.map { it[0] })
        assertEquals(5, (sdk.records[0][1] as JSONObject).getInt("coins"))
        assertNull(sdk.records[3][1])
    }

    @Test
    fun attributionReachesTheCallbackWithItsCampaign() {
        startSdk()
        openScreen()
        WonderActivity.trackAdjustEvent("abc123")
        // The token is passed through unchanged as the Adjust event token, and exactly one event
        // is tracked.
        assertEquals("abc123", Adjust.trackedEvents.single().eventToken)

        // initAdjust registers the attribution listener. receiveAttribution then delivers one
        // attribution with an adid, as Adjust would.
        AdManager2.initAdjust()
        val attribution = AdjustAttribution()
        attribution.campaign = "summer"
        attribution.creative = "banner_a"
        Adjust.receiveAttribution(attribution, "adid-1")
        // Exactly one success log is expected, so one attribution reaches the callback only once.
        assertEquals(1, logs().count { it == "onAdjustCallBack：isSuccess = true" })
        assertTrue(logs().contains("onAdjustCallBack：campaign = summer"))
        // The campaign is kept unchanged as the user property.
        assertEquals("summer", WCommercialSDK.getUserPropertyCampaign())
        // the creative's separator is a hidden string: what follows the last "" is the last letter
        assertEquals("a", WCommercialSDK.getUserPropertyCreative())
    }

    @Test
    fun attributionWaitEndsWithAFailure() {
        startSdk()
        openScreen()
        AdManager2.initAdjust()
        // The wait for an attribution lasts ten seconds. At 9 s nothing has been logged, and one
        // more second brings the failure log.
        idleFor(9_000)
        assertFalse(logs().any { it.startsWith("onAdjustCallBack") })
        idleFor(1_000)
        assertTrue(logs().contains("onAdjustCallBack：isSuccess = false"))
    }

    @Test
    fun vibrationStopsAtTheHiddenVibratorServiceOnceStarted() {
        WonderActivity.vibrate(100)                 // before the start: nothing
        WonderActivity.vibrateCancel()
        startSdk()
        // Once started, all three forms go on to the vibrator service and stop there with a
        // NullPointerException. Before the start, the same calls return quietly.
        assertThrows(NullPointerException::class.java) { WonderActivity.vibrate(100) }
        assertThrows(NullPointerException::class.java) { WonderActivity.vibrate(100, 200, -1) }
        assertThrows(NullPointerException::class.java) { WonderActivity.vibrateCancel() }
    }

    @Test
    fun reviewRunsTheFlowElseOpensTheStoreElseFails() {
        startSdk()
        val activity = openScreen()
        AdManager2.mWCommercialAdCallBack = recordingCallback()
        // While the review flow is available, requestReview runs it and starts no activity.
        activity.requestReview()
        assertNull(shadowOf(activity).nextStartedActivity)

        // When the review request fails, the fallback opens the store. The intent carries a
        // package given by a hidden name, and its data is the app's own package name.
        ReviewManager.requestError = IllegalStateException("play store unavailable")
        activity.requestReview()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals("", store.`package`)
        assertEquals(activity.packageName, store.data.toString())

        // checkActivities(true) makes Robolectric refuse intents that no activity resolves. The
        // store intent therefore fails as well, and only onReviewTriggerFail reaches the callback.
        shadowOf(app).checkActivities(true)
        activity.requestReview()
        assertEquals("onReviewTriggerFail", calls.single().first)
    }

    /** The screen open with its notification intent, and the messaging service. */
    private fun pushReady(): Pair<Intent, MyFirebaseMessagingService> {
        startSdk()
        val activity = openScreen()
        val intent = Intent(activity, UnityPlayerActivity::class.java)     // as WonderActivity gives it
        // initFirebaseMessage keeps this intent, so the tests can read the extras that the message
        // handler puts on it.
        WCommercialSDK.initFirebaseMessage(activity, intent)
        // setupService builds and creates the service, so its callbacks can be called directly.
        return intent to Robolectric.setupService(MyFirebaseMessagingService::class.java)
    }

    @Test
    fun pushTokenAndMessageReachTheCallbackAndTheClick() {
        val (intent, service) = pushReady()
        service.onNewToken("token-1")
        // The token log has no space between the flag and the token ("truestoken-1"), and the
        // config text is null. The list match is exact.
        assertTrue(logs().contains("onFCMTokenCallBack：isSuccess = truestoken-1 ; configJsonStr = null"))

        AdManager2.mWCommercialAdCallBack = recordingCallback()
        // The data map carries the message id under a hidden key, and the notification supplies
        // title and body.
        val message = RemoteMessage("sender", mapOf("" to "m-1"), RemoteMessage.Notification("Hi", "Come back"))
        // the notification service is asked for by a hidden name
        assertThrows(NullPointerException::class.java) { service.onMessageReceived(message) }
        // The id was copied onto the kept intent before the throw. The intent still resolves to an
        // activity, so a tap opens the screen.
        assertEquals("m-1", intent.getStringExtra(""))
        assertNotNull(app.packageManager.resolveActivity(intent, 0))        // its tap opens the screen

        // onNewIntent with the tapped intent reports the click once, with the message id as its
        // only argument.
        WCommercialSDK.onNewIntent(intent)
        assertEquals("onPushMessageClick" to listOf<Any?>("m-1"), calls.single())

        // after the screen is made again, a second message's tap carries its own id
        val again = Intent(app, UnityPlayerActivity::class.java)
        // A fresh intent is registered for the current screen, so the second message's pending
        // intent is built around it.
        WCommercialSDK.initFirebaseMessage(screen.get(), again)
        val second = RemoteMessage("sender", mapOf("" to "m-3"), RemoteMessage.Notification("Hi", "Again"))
        assertThrows(NullPointerException::class.java) { service.onMessageReceived(second) }
        // FLAG_NO_CREATE only looks up an existing PendingIntent. Finding one shows the handler
        // made it for this intent, and its saved intent carries m-3, not m-1.
        val tap = PendingIntent.getActivity(app, 0, again, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_NO_CREATE)
        assertEquals("m-3", shadowOf(tap).savedIntent.getStringExtra(""))
    }

    @Test
    fun pushNotificationWithoutDataIsShownAndDataWithoutNotificationPostsNothing() {
        val (intent, service) = pushReady()
        // the notification is built; its service is asked for by a hidden name
        assertThrows(NullPointerException::class.java) {
            service.onMessageReceived(RemoteMessage("sender", emptyMap(), RemoteMessage.Notification("Hi", "Come back")))
        }
        // The extra read back is the same before and after the data-only message below, so neither
        // message changes it.
        assertEquals("", intent.getStringExtra(""))
        // A data message without a notification posts nothing and does not throw. It records the
        // id to ThinkingData as an event and appends it to a user list.
        service.onMessageReceived(RemoteMessage("sender", mapOf("" to "m-2"), null))
        assertEquals("", intent.getStringExtra(""))
        assertEquals("m-2", (thinkingData().records.last()[1] as JSONObject).getString(""))
        val appended = thinkingData().records.single { it[0] == "user_uniqAppend" }[1] as JSONObject
        assertEquals("m-2", appended.getJSONArray("").getString(0))
    }

    @Test
    fun backgroundWorkSucceeds() {
        // WorkerParameters has a single constructor. It is called by reflection with a random id,
        // empty input and no tags, and the other arguments are null. doWork returns Success with
        // them null, so this path does not use them.
        val constructor = androidx.work.WorkerParameters::class.java.constructors.single()
        val params = constructor.newInstance(UUID.randomUUID(), androidx.work.Data.EMPTY, emptyList<String>(),
            null, 0, null, null, null, null, null) as androidx.work.WorkerParameters
        assertTrue(MyWorker(app, params).doWork() is androidx.work.ListenableWorker.Result.Success)
    }

    @Test
    fun onlineConfigIsParsedFromTheServersAnswer() {
        startSdk()
        assertThrows(IllegalArgumentException::class.java) { SdkSettings.requestInfoConfig() }  // hidden URL
        // Marking the lookup as in flight leaves the state the start would leave, so parsing the
        // answer does not begin a second lookup.
        ipLookupInFlight()
        // The body wraps an inner object. That object's text is kept as the online config, and its
        // array fills both the interstitial and the splash settings in the same order.
        ConfigFetchCallback().onResponse(call, response(200, """{"":{"":[1,3,2,5]}}"""))
        assertEquals("""{"":[1,3,2,5]}""", WCommercialSDK.getOnlineConfig())
        assertArrayEquals(arrayOf(1, 3, 2, 5), SdkSettings.mInterConfig)
        assertArrayEquals(arrayOf(1, 3, 2, 5), SdkSettings.mSplashConfig)
    }

    /** The IP lookup that the config starts asks for a hidden URL: the start leaves it in flight. */
    private fun ipLookupInFlight() {
        // Setting the flag stands for the request that startSdk left running.
        consent.IpConsentManager.ipRequestInFlight = true
    }

    @Test
    fun configFieldsFallBackToTheirDefaults() {
        startSdk()
        ipLookupInFlight()
        // enableThinkingData is needed so that the auto-track list reaches TDAnalytics as a flag
        // value.
        enableThinkingData()
        // A config with one entry of 7 sets each of these fields to 7, and the native id to the
        // text "7". The list fields below keep their defaults.
        SdkSettings.parseConfig("""{"":7}""")
        assertEquals(7, SdkSettings.sdk_native_refresh_second)
        assertEquals("7", SdkSettings.sdk_native_id)
        assertEquals(7, SdkSettings.isShowUSPrivacy)
        assertEquals(7, SdkSettings.sdk_banner_refresh_second)
        assertArrayEquals(arrayOf(1, 0, 0, 0), SdkSettings.mInterConfig)
        assertArrayEquals(arrayOf(2), SdkSettings.mInterRequestTypeList)
        assertArrayEquals(arrayOf(0, 0, 0, 0, 0), SdkSettings.mSplashConfig)
        assertArrayEquals(arrayOf(2, 32), SdkSettings.mAutoTrackTypeList)
        // The auto-track list [2, 32] is combined into one flag value: 2 and 32 give 34.
        assertEquals(34, TDAnalytics.autoTrackType)
        SdkSettings.parseConfig("""{"":[]}""")
        assertEquals(0, TDAnalytics.autoTrackType)          // an empty list turns every type off

        // A config without the known keys falls back to the defaults: 60 s native refresh, no ids,
        // no US privacy, managerSwitch on, banner refresh 0 and no bid prices.
        SdkSettings.parseConfig("""{"x":1}""")
        assertEquals(60, SdkSettings.sdk_native_refresh_second)
        assertEquals("", SdkSettings.sdk_native_id)
        assertEquals(0, SdkSettings.isShowUSPrivacy)
        assertEquals(1, SdkSettings.managerSwitch)
        assertEquals(0, SdkSettings.sdk_banner_refresh_second)
        assertEquals("", SdkSettings.sdk_banner_admob_id)
        assertTrue(SdkSettings.mBmsPriceHashMap.isEmpty())
    }

    @Test
    fun failedConfigRequestIsRetriedWithBackoff() {
        startSdk()
        val bms = mutableListOf<Boolean>()
        // A failed request marks the config as answered with bms false and schedules a retry.
        ConfigFetchCallback().onFailure(call, IOException("offline"))
        SdkSettings.getInfoConfig { bms.add(it) }     // registered after the answer: told at once
        assertEquals(listOf(false), bms)
        // Retries back off by doubling. The first waits 2 s, so nothing runs at 1.9 s, and the
        // retry fires within the next 100 ms.
        idleFor(1_900)
        // after 2 s the retry asks again, and stops at the hidden URL
        assertTrue(runCatching { idleFor(100) }.exceptionOrNull() is IllegalArgumentException)
        ConfigFetchCallback().onFailure(call, IOException("offline"))
        idleFor(3_900)
        assertTrue(runCatching { idleFor(100) }.exceptionOrNull() is IllegalArgumentException)   // then 4 s
        // retryAttempt counts failures. Setting it to 4 makes the next failure the fifth, which
        // schedules nothing, so a minute of idling throws nothing.
        SdkSettings.retryAttempt = 4.0
        ConfigFetchCallback().onFailure(call, IOException("offline"))
        idleFor(60_000)   // the fifth failure is not retried
    }

    @Test
    fun networkComingBackAsksForTheConfigAgain() {
        startSdk()
        // A non-zero retryAttempt lets the reset on a returning network be seen.
        SdkSettings.retryAttempt = 3.0
        val callback = NetworkChangeCallback()
        // Losing the only network clears isNetAvailable.
        callback.onLost(ShadowNetwork.newInstance(1))
        assertFalse(NetworkMonitor.isNetAvailable)
        // A request time of now makes the config fresh, so the next onAvailable only resets
        // retryAttempt and asks for nothing.
        SdkSettings.lastRequestTime = System.currentTimeMillis()
        callback.onAvailable(ShadowNetwork.newInstance(1))         // a config of this half hour: not asked
        assertTrue(NetworkMonitor.isNetAvailable)
        assertEquals(0.0, SdkSettings.retryAttempt, 0.0)
        callback.onAvailable(ShadowNetwork.newInstance(2))          // Wi-Fi to mobile data
        callback.onLost(ShadowNetwork.newInstance(1))
        // With two networks up, losing the first still leaves the second, so the monitor still
        // reports a network.
        assertTrue(NetworkMonitor.isNetAvailable)
        // Moving the last request 31 minutes back passes the half-hour limit. The next onAvailable
        // then asks for the config and stops at its hidden URL.
        SdkSettings.lastRequestTime -= 31 * 60 * 1000
        assertThrows(IllegalArgumentException::class.java) { callback.onAvailable(ShadowNetwork.newInstance(1)) }
    }

    @Test
    fun consentLeadsThroughTheIpLookupAndDialogToTheAds() {
        startSdk()
        openScreen()
        // With US privacy on, checkPrivacy waits for the IP lookup before it decides.
        SdkSettings.isShowUSPrivacy = 1
        AdManager2.checkPrivacy()
        assertFalse(adsStarted())                           // waiting for the IP lookup
        // The lookup answers with a US address. The dialog that follows is accepted with its
        // positive button.
        IpLookupCallback().onResponse(call, response(200, """{"code":0,"msg":"ok","data":{"city":"c","district":"d",
            "global":"g","ip_address":"1","nation":"n","nation_name_en":"N","nation_name_en_abbr":"US","province":""}}"""))
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // idle lets the posted start of the ad networks run.
        idle()
        assertTrue(adsStarted())
        // After agreement, AppLovin's doNotSell flag is true and the ad manager's business map is
        // filled.
        assertTrue(AppLovinPrivacySettings.doNotSell)
        assertTrue(AdManager.mBusinessMap.isNotEmpty())
    }

    @Test
    fun consentBranches() {
        // Runs one branch from a clean state: resetState, start and screen, the branch's setup
        // before checkPrivacy and its answer after. It then reports whether the ads started.
        fun started(setup: () -> Unit, answer: () -> Unit = {}): Boolean {
            resetState()
            startSdk()
            openScreen()
            setup()
            AdManager2.checkPrivacy()
            answer()
            return adsStarted()
        }
        assertTrue(started({ SdkSettings.isShowUSPrivacy = 0 }))                          // no US privacy
        assertTrue(started({ ConsentInformation.updateError = FormError(2, "offline") })) // consent form failed
        assertTrue(started({                                                              // already agreed
            SdkSettings.isShowUSPrivacy = 1
            // An earlier agreement stored in preferences lets the ads start without waiting for
            // any lookup.
            PreferenceStore.getInstance().save("", true)
        }))
        assertTrue(started({ SdkSettings.isShowUSPrivacy = 1 }) {                          // lookup failed
            IpLookupCallback().onFailure(call, IOException("offline"))
        })
        // With no answer yet the lookup is still pending, so this branch holds the ads back.
        assertFalse(started({ SdkSettings.isShowUSPrivacy = 1 }))                         // still looking up
    }

    @Test
    fun shareOpensTheSystemSheetOrFacebookAndReportsTheResult() {
        startSdk()
        val activity = openScreen()
        // The system share opens a chooser for result with request code 999999. Its text is the
        // message and the link on two lines.
        WCommercialSDK.shareMessage("Play with me", "https://example.test/game", ShareMethod.Type_System)
        val sheet = shadowOf(activity).nextStartedActivityForResult
        assertEquals(999999, sheet.requestCode)
        assertEquals("Play with me\nhttps://example.test/game", sheet.intent.getStringExtra(""))
        // RESULT_OK on that request code is reported as success with a null config text.
        shadowOf(activity).receiveResult(sheet.intent, Activity.RESULT_OK, null)
        assertTrue(logs().contains("onShareCallBack：isSuccess = true ; configJsonStr = null"))

        WCommercialSDK.shareMessage("Play", "https://example.test/game", ShareMethod.Type_FaceBook)
        assertTrue(logs().contains("onShareCallBack：isSuccess = false ; configJsonStr = "))   // Facebook not up
        // Before Facebook was initialized, the failure carried an empty config text. After a
        // cancel through ShareDialog it carries null. contains compares whole messages, so the two
        // are told apart.
        FacebookSdk.sdkInitialize(app, null)
        WCommercialSDK.shareMessage("Play", "https://example.test/game", ShareMethod.Type_FaceBook)
        val dialog = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ShareDialog.SHARE_REQUEST_CODE, dialog.requestCode)
        shadowOf(activity).receiveResult(dialog.intent, Activity.RESULT_CANCELED, null)
        assertTrue(logs().contains("onShareCallBack：isSuccess = false ; configJsonStr = null"))
    }

    @Test
    fun facebookLoginReportsCancelErrorAndSuccessWithStoredInfo() {
        startSdk()
        val activity = openScreen()
        AdManager2.mWCommercialAdCallBack = recordingCallback()
        WCommercialSDK.loginFB()
        assertEquals("onFbError", calls.single().first)                       // Facebook not up

        FacebookSdk.sdkInitialize(app, null)
        WCommercialSDK.loginFB()
        val login = shadowOf(activity).nextStartedActivityForResult
        // The login starts LoginManager's activity for result. A cancel result gives onFbCancel,
        // and any other code, such as 7, gives onFbError.
        assertEquals(LoginManager.LOGIN_REQUEST_CODE, login.requestCode)
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null)
        assertEquals("onFbCancel", calls.last().first)
        WCommercialSDK.loginFB()
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, 7, null)
        assertEquals("onFbError", calls.last().first)

        // the Graph server can't be reached; its answer with the avatar ends the login
        ProfileCallback(UserInfoListener(FaceBookInfo("42", "Ann", "")))
            .onCompleted(GraphResponse(JSONObject("""{"":{"":"https://avatar.test/42"}}"""), null))
        assertEquals("onFbSuccess", calls.last().first)
        assertEquals(FaceBookInfo("42", "Ann", "https://avatar.test/42"), WCommercialSDK.getFaceBookInfo())

        // a user without a picture goes on to the profile request, which the Graph stand-in refuses
        FacebookLoginHelper.handleMeResponse(JSONObject("""{"":"42"}"""), null)
        // idle lets the refused profile request's answer come back before the check.
        idle()
        assertEquals("onFbError", calls.last().first)
    }

    @Test
    fun deviceIdIsTheAdvertisingIdElseStoredElseGenerated() {
        startSdk()
        // getGaId is checked with sdkInitialized cleared. The second startSdk sets the state up
        // again for the rest of the test.
        assertEquals("", run { set(AdManager2, "sdkInitialized", false); WCommercialSDK.getGaId() })
        startSdk()
        AdvertisingIdClient.advertisingId = "ad-id-1"
        // The lookup runs asynchronously, so the test waits until the id is stored before reading
        // it.
        DeviceIdHelper.getAdvertisingIdInfoAsyn(app)
        await { PreferenceStore.getInstance().getString("", "") == "ad-id-1" }   // set after gaId
        assertEquals("ad-id-1", WCommercialSDK.getGaId())

        AdvertisingIdClient.advertisingId = null
        DeviceIdHelper.getAdvertisingIdInfoAsyn(app)       // no Play services: the stored id
        // A fixed sleep is used because nothing changes on this path: the stored id stays.
        Thread.sleep(200)
        assertEquals("ad-id-1", WCommercialSDK.getGaId())

        // Clearing both the stored id and gaId leaves the lookup nothing to fall back on, so it
        // generates a new, non-empty id.
        PreferenceStore.getInstance().save("", "")
        DeviceIdHelper.gaId = null
        DeviceIdHelper.getAdvertisingIdInfoAsyn(app)       // nothing stored: a generated id
        await { DeviceIdHelper.gaId != null }
        assertTrue(WCommercialSDK.getGaId()!!.isNotEmpty())
    }

    @Test
    fun sdkFacts() {
        startSdk()
        assertEquals("1.0.0", WCommercialSDK.getSDKVersionName(app))
        assertEquals("", WCommercialSDK.getCountryCode())
        assertEquals("", WCommercialSDK.getUserPropertyCampaign())
        // After logging is turned on, the getter call that follows leaves entries under the
        // WCommercialSDK tag.
        WCommercialSDK.setOpenLog(true)
        assertEquals("", WCommercialSDK.getUserPropertyCreative())
        assertTrue(ShadowLog.getLogsForTag("WCommercialSDK").isNotEmpty())
    }

    @Test
    fun libraryCalls() {
        val manifest = BUe.rdk("""{"version":"3","resources":[{"url":"a","md5":"1","type":1},
            {"url":"b","md5":"2","type":2},{"url":"c","md5":"3","type":3}]}""")!!
        assertEquals("3", manifest.BUe())
        assertEquals(listOf("a"), manifest.rdk().map { it.BUe() })
        assertEquals(listOf("b"), manifest.SX().map { it.BUe() })
        // The number is added to the text's hashCode and the sum is multiplied by the factor. For
        // "abc": 96354 + 1 = 96355, and 96355 × 31 = 2987005.
        assertEquals(("abc".hashCode() + 1) * 31, HashUtils.hashCombine("abc", 1, 31))
        // The Encoder is a proxy whose every method returns null. resolveText still returns the
        // given title with it, while a null encoder throws.
        val encoder = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Encoder::class.java)) { _, _, _ -> null } as Encoder
        assertEquals("title", TextResolver.resolveText("k", "s", encoder, "title", "t"))
        assertThrows(NullPointerException::class.java) { TextResolver.resolveText("k", "s", null, "title", "t") }
    }

    @Test
    fun resourceManifestOnEmptyBadAndCappedInput() {
        // Empty text and text that is not JSON both give null rather than an exception.
        assertNull(BUe.rdk(""))
        assertNull(BUe.rdk("{not json"))
        // Twelve entries, all of type 2. The list read back holds ten of them, and the other list
        // holds none.
        val many = (1..12).joinToString(",") { """{"url":"u$it","md5":"m","type":2}""" }
        val manifest = BUe.rdk("""{"version":"1","resources":[$many]}""")!!
        assertEquals(10, manifest.SX().size)
        assertTrue(manifest.rdk().isEmpty())
    }
}
