/*
 * Each test starts the SDK, opens WonderActivity and initializes the ads through adsReady. It then
 * calls the entry points that Unity or the app would call, and checks what reaches Unity, the
 * content view, the loading dialog and the revenue trackers. Shows throw partway, so the tests
 * wrap the show and idle calls in runCatching and idle again to run what was still queued. Private
 * SDK state is read and written by field name through get and set, so renaming those fields breaks
 * the tests.
 */
package jobs

import ad.base.Ad
import ad.base.AdCallbackForwarder
import ad.base.AdCountdownTimer
import ad.base.AdEventListener
import ad.base.AdLoadTimeoutTimer
import ad.base.AdLoadType
import ad.base.AdSlot
import ad.bridge.AdCacheManager
import ad.bridge.AdManager
import ad.bridge.AdManager2
import ad.bridge.AdEventListener as SlotListener
import ad.odeeo.AudioIconAd
import adapters.applovin.AppLovinProvider
import adapters.applovin.AppOpenAd
import adapters.applovin.BannerAd
import ads.adapter.AdRevenueAdapter
import ads.adapter.AdmobBannerAd
import com.google.android.gms.ads.AdView
import androidx.startup.InitializationProvider
import android.media.AudioManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.billing.client.SdkSettings
import app.share.PreferenceStore
import com.adjust.sdk.Adjust
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.sdk.AppLovinSdk
import com.example.ad_lib.R
import com.example.ad_lib.ad.SplashManager
import com.example.ad_lib.ad.max.AdMaxNativeAd
import com.example.ad_lib.ad.odeeo.OdeeoBusiness
import com.example.ad_lib.sdk.WCommercialSDK
import com.example.ad_lib.sdk.bean.AdConfigBean
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import io.odeeo.sdk.AdUnit
import loading.LoadingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog
import testing.SdkTest
import wonder.WonderActivity

/**
 * The ad jobs. The seed hides its placement and type names, so they are all the same empty
 * string: every placement's config lands under "", every business name picks AppLovin, every ad
 * that a slot makes is the app-open ad (the first branch of AdFactory.createAd), and every ad
 * event that reaches Unity takes the first branch, the interstitial's. Where a job needs another
 * kind of ad object, its test puts that object in the "" slot, as the hidden type name would have.
 * The SDK's check of its signature (FoolTools) runs after each show has begun, and stops there.
 */
class AdJobsTest : SdkTest() {

    /**
     * Set by adsReady or by the loading-dialog test; contentViews and the native checks read it,
     * so one of those must run first.
     */
    private lateinit var activity: WonderActivity

    /**
     * The order matters: the SDK needs its config before the screen opens and the ads start.
     * Waiting for AppLovin and then idling lets the callbacks that its start posted run before a
     * test acts.
     */
    private fun adsReady(config: com.example.ad_lib.sdk.bean.SDKConfig = sdkConfig()) {
        startSdk(config)
        activity = openScreen()
        AdManager2.initAd()
        await { AppLovinProvider.sdkInitialized }
        idle()
    }

    /**
     * Only the content view's direct children, which is where banners and native views are added.
     */
    private fun contentViews(): List<View> {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        return (0 until content.childCount).map { content.getChildAt(it) }
    }

    /**
     * Null once the dialog has been hidden, which the tests use to see that hideLoadingDialog ran.
     */
    private fun loadingDialog() = get(AdManager2, "loadingDialog") as LoadingDialog?

    /** Loads an ad into the "" slot, as the slot would once the hidden type name had made it. */
    private fun slotWith(ad: Ad, position: String): AdSlot {
        val slot = AdSlot("", "", AdConfigBean("", "", "", position))
        slot.listener = SlotListener("")
        slot.adObject = ad
        @Suppress("UNCHECKED_CAST")
        (get(AdCacheManager, "adCache") as MutableMap<String?, AdSlot?>)[""] = slot
        ad.load(position, AdCallbackForwarder("", slot, slot.listener))
        idle()
        return slot
    }

    @Test
    fun rewardedVideoShowsWithTheLoadingDialogAndReportsToUnity() {
        adsReady()
        // The show throws LinkageError after the dialog is already up, so the dialog is checked
        // right after it.
        assertThrows(LinkageError::class.java) { WonderActivity.showReward() }
        assertTrue(loadingDialog()!!.isShowing)

        // the ad's revenue stops at a hidden preference key
        assertTrue(runCatching { idle() }.exceptionOrNull() is ClassCastException)
        // The dialog is dropped once the ad has shown, even though that work threw.
        assertNull(loadingDialog())
        idle()
        // Show, then close, with nothing else in between.
        assertEquals(listOf("onInterstitialShow", "onInterstitialClose"), unityMethods())
    }

    @Test
    fun interstitialShowsAnAppLovinAdAndReportsToUnity() {
        adsReady()
        assertThrows(LinkageError::class.java) { WonderActivity.showInterstitial() }
        runCatching { idle() }
        idle()
        assertEquals(listOf("onInterstitialShow", "onInterstitialClose"), unityMethods())
    }

    @Test
    fun interstitialRulesRefuseWithTheirReasons() {
        // Resets the last show time so the time gap never refuses a show, then returns the name of
        // the one Unity message this call sent, or null when not exactly one arrived.
        fun show(config: Array<Int>): String? {
            set(AdManager2, "lastInterTime", 0L)
            SdkSettings.mInterConfig = config
            val before = unity().size
            runCatching { AdManager2.showInterAd() }
            return unity().drop(before).singleOrNull()?.first
        }
        adsReady()
        set(AdManager2, "adInitialized", false)
        assertEquals("onInterstitialShowFail", show(arrayOf(1, 0, 0, 0)))   // ads not started
        set(AdManager2, "adInitialized", true)
        assertEquals("onInterstitialShowFail", show(arrayOf(1, 0)))         // config too short
        assertEquals("onInterstitialShowFail", show(arrayOf(0, 0, 0, 0)))   // switched off
        // the show counter is the 4th call now: the first 5 shows are skipped
        assertEquals("onInterstitialShowFail", show(arrayOf(1, 5, 0, 0)))
        assertEquals(null, show(arrayOf(1, 5, 0, 0)))                       // 5th: shown
        // On the 6th call, 6 % 4 = 2, so it is refused.
        assertEquals("onInterstitialShowFail", show(arrayOf(1, 0, 4, 0)))   // 6th: every 4th only
        // On the 7th call, 7 % 7 = 0, so it shows.
        assertEquals(null, show(arrayOf(1, 0, 7, 0)))                       // 7th: every 7th
        assertEquals("onInterstitialShowFail", show(arrayOf(1, 0, 0, 8)))   // daily cap 8 reached
        // The 9th call passes once the cap is 10, so the refusal before came from the cap alone.
        assertEquals(null, show(arrayOf(1, 0, 0, 10)))
    }

    @Test
    fun bannerIsPlacedInTheContentViewAndRemoved() {
        adsReady()
        val slot = slotWith(BannerAd(), "banner-unit")
        WonderActivity.showBanner()
        assertTrue(runCatching { idle() }.isFailure)   // its show counter stops at a hidden key
        // Fails unless exactly one AppLovin banner view was added.
        contentViews().single { it is MaxAdView }
        assertEquals("onInterstitialShow", unityMethods().single())

        WonderActivity.hideBanner()
        // The first idle may throw partway; the second runs what it left queued.
        runCatching { idle() }
        idle()
        assertFalse(contentViews().any { it is MaxAdView })
        // The removal reaches Unity with "s" as its message.
        assertTrue(unity().contains("onBannerRemoved" to "s"))
        assertTrue(slot.adObject!!.isReady())     // loaded again, not shown

        // asked for before it has loaded: its revenue counts once, though it is placed after
        val revenues = Adjust.trackedAdRevenues.size
        // Marks the banner as wanted before the slot below has loaded it.
        AdManager.mIsBannerNeedShow = true
        runCatching { slotWith(BannerAd(), "banner-unit") }
        runCatching { idle() }
        assertEquals(revenues + 1, Adjust.trackedAdRevenues.size)

        // a view that failed to load is destroyed when the retry replaces it
        AppLovinSdk.loadError = MaxError(204, "no fill")
        val failed = BannerAd()
        runCatching { slotWith(failed, "banner-unit") }
        // The view of the failed load, kept to compare with the retry's view.
        val first = failed.adView!!
        AppLovinSdk.loadError = null
        // Two seconds covers the first retry wait, as the retry test shows.
        runCatching { idleFor(2_000) }
        assertNotSame(first, failed.adView)
        // The old view no longer holds a listener.
        assertNull(get(first, "listener"))
    }

    @Test
    fun adMobStartsAndItsBannerIsPlacedFirstWhenConfigured() {
        adsReady()
        AdRevenueAdapter.init(activity, "")
        // once Mobile Ads has started, the cache loads the "" slot
        await { (get(AdCacheManager, "adCache") as Map<*, *>).isNotEmpty() }
        // With an AdMob banner id configured, showBanner is expected to use the AdMob slot.
        SdkSettings.sdk_banner_admob_id = "admob-unit"
        slotWith(AdmobBannerAd(), "admob-unit")
        WonderActivity.showBanner()
        runCatching { idle() }
        assertTrue(contentViews().any { it is AdView })
        assertEquals("onInterstitialShow", unityMethods().first())
    }

    @Test
    fun nativeViewIsPlacedWithItsPaddingsAndRemoved() {
        adsReady()
        SdkSettings.sdk_native_id = "native-unit"
        // A refresh every second, so the await below ends quickly.
        SdkSettings.sdk_native_refresh_second = 1
        val native = AdMaxNativeAd()
        slotWith(native, "native-unit")
        // 1 is a location other than 0, so the view goes to the top, and the test expects 4 dp as
        // the left padding.
        WCommercialSDK.showNative(1, 4, 2)
        runCatching { idle() }
        val view = contentViews().single { it is MaxNativeAdView }
        // The native layout was inflated into the placed view.
        assertNotNull(view.findViewById<View>(R.id.title_text_view))
        assertEquals(android.view.Gravity.TOP, (view.layoutParams as android.widget.FrameLayout.LayoutParams).gravity)
        // At density 2.0 this is 8 px.
        assertEquals(Math.round(4 * activity.resources.displayMetrics.density), view.paddingLeft)

        // the refresh timer loads a new ad, shows it in place of the old one and destroys the old one
        val first = native.loadedAd!!
        await(step = { runCatching { idle() } }) { native.loadedAd !== first }   // its revenue stops at the hidden key
        assertNotSame(view, contentViews().single { it is MaxNativeAdView })
        assertTrue(first.nativeAd!!.isExpired)

        WCommercialSDK.hideNative()
        runCatching { idle() }
        assertFalse(contentViews().any { it is MaxNativeAdView })
        // Unity's removal message is logged under WonderActivity's test tag.
        assertTrue(ShadowLog.getLogsForTag("WonderActivity Test").any { it.msg == "onNativeRemoved" })
    }

    @Test
    fun audioIconAdPlaysOrFailsWithoutVolume() {
        adsReady(sdkConfig(odeeo = true))
        WonderActivity.showAudioIconAd()                       // Odeeo is not started: no volume
        assertTrue(ShadowLog.getLogsForTag("WonderActivity Test").any { it.msg == "onAudioShowFail" })

        OdeeoBusiness.init(activity, "odeeo-app")
        // A music volume above zero, which the audio ad needs before it plays.
        activity.getSystemService(AudioManager::class.java)!!.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0)
        idle()
        slotWith(AudioIconAd(), "audio-icon")
        enableThinkingData()
        // The revenue that Odeeo's AdUnit reports for this impression.
        AdUnit.payableAmount = 0.25
        WonderActivity.showAudioIconAd()
        runCatching { idle() }
        idle()
        assertEquals(listOf("onInterstitialShow", "onInterstitialClose"), unityMethods())
        // The audio flag is cleared once the ad closes.
        assertFalse(AdManager.hasAudioPlaying)
        // its revenue reaches Adjust, and ThinkingData with the count of this ad type's impressions
        assertEquals(0.25, Adjust.trackedAdRevenues.single().revenue!!, 0.0)
        assertEquals(3, thinkingData().records.size)   // request, show, and the revenue event
    }

    @Test
    fun splashOnReturnStopsAtItsHiddenKeyAndItsRulesDecide() {
        // the system starts the manifest's providers before the app: androidx.startup's starts ProcessLifecycleOwner
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        // Only the cold start's check runs here; what it throws is collected and not checked.
        stopsIn { adsReady(); idleFor(300) }    // a cold start's check, once SplashManager first observes
        // The show count before the return, read from the same key that the assertion below reads.
        val shows = PreferenceStore.getInstance().getInt("", 0)
        val stops = stopsIn {
            screen.pause().stop()       // to the background
            idleFor(1_000)
            screen.start()              // and back
            idleFor(300)
        }
        // Coming back from the background is not a cold start.
        assertFalse(SplashManager.isCoolStart)
        // it counts the show, then reads the remove-ad switch under the same hidden key
        assertEquals(shows + 1, PreferenceStore.getInstance().getInt("", 0))
        assertTrue(stops.single() is ClassCastException)
        screen.stop()                   // the process is back in the background for the next tests
        idleFor(1_000)

        // Clears the stored state and the cache first, so each config is judged on its own; true
        // means a splash load was started for the slot.
        fun splashShown(config: Array<Int>): Boolean {
            app.getSharedPreferences(PreferenceStore.prefsName, 0).edit().clear().commit()
            (get(AdCacheManager, "adCache") as MutableMap<*, *>).clear()
            SdkSettings.mSplashConfig = config
            SplashManager.checkSplashAd()
            return AdCacheManager.isCacheDone("") || (get(AdCacheManager, "adCache") as Map<*, *>).isNotEmpty()
        }
        assertFalse(splashShown(arrayOf(0, 0, 0, 0)))       // splash switched off
        assertFalse(splashShown(arrayOf(1, 1, 0, 0)))       // first launch skipped
        assertTrue(splashShown(arrayOf(1, 0, 0, 0)))
        SplashManager.isCoolStart = true
        // A 5th entry of 1 makes a cold start skip the splash.
        assertFalse(splashShown(arrayOf(1, 0, 0, 0, 1)))    // cold start skipped
        SplashManager.hasFullAdShowing = true
        assertFalse(splashShown(arrayOf(1, 0, 0, 0)))       // a full-screen ad is showing
    }

    @Test
    fun splashSwitchIsStoredAndStopsTheSplash() {
        adsReady()
        // The switch is written through WonderActivity and read back through WCommercialSDK.
        WonderActivity().setSplashAdDisable(true)
        assertTrue(WCommercialSDK.isSplashAdDisable())
        SplashManager.checkSplashAd()
        // An empty cache means no splash load was started.
        assertTrue((get(AdCacheManager, "adCache") as Map<*, *>).isEmpty())
        WCommercialSDK.setSplashAdDisable(false)
        assertFalse(WCommercialSDK.isSplashAdDisable())
    }

    @Test
    fun loadingDialogShowsItsCloseButtonAfterFiveSeconds() {
        // No ads need to start; the dialog needs only the SDK and a screen.
        startSdk()
        activity = openScreen()
        AdManager2.showLoadingDialog()
        val dialog = loadingDialog()!!
        val close = dialog.findViewById<ImageView>(R.id.iv_close)!!
        assertEquals(View.GONE, close.visibility)
        // Still hidden at 4.9 s, 100 ms before five seconds.
        idleFor(4_900)
        assertEquals(View.GONE, close.visibility)
        // At 5.1 s the close button is shown.
        idleFor(200)
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun paidImpressionReachesAdjustFirebaseThinkingDataAndFacebook() {
        adsReady()
        enableThinkingData()
        val logger = AppEventsLogger.newLogger(activity)
        // Gives the tracker a logger; without one no Facebook event is sent.
        AdManager2.mFacebookAppEventsLogger = logger
        // The revenue that AppLovin reports for the next paid impression.
        AppLovinSdk.adRevenue = 0.02
        runCatching { WonderActivity.showInterstitial() }
        runCatching { idle() }
        val revenue = Adjust.trackedAdRevenues.single()
        assertEquals(0.02, revenue.revenue!!, 0.0)
        // The test expects two Firebase events by this point.
        assertEquals(2, FirebaseAnalytics.instance.loggedEvents.size)
        assertTrue(thinkingData().records.isNotEmpty())
        // The first recorded value is the event name.
        assertEquals("AdImpression", logger.loggedEvents.single()[0])
    }

    @Test
    fun retryBacksOffAndTimersEndWhatDoesNotAnswer() {
        adsReady()
        AppLovinSdk.loadError = MaxError(204, "no fill")
        // A failed load surfaces as a refused show that carries the ad network's message.
        runCatching { WonderActivity.showInterstitial() }
        idle()
        assertEquals("onInterstitialShowFail" to "no fill", unity().single())
        val slot = (get(AdCacheManager, "adCache") as Map<*, *>)[""] as AdSlot
        // One failure is recorded, so the next try waits 2^1 = 2 s.
        assertEquals(1.0, slot.retryCount, 0.0)
        // At 1.9 s there has been no new try yet.
        idleFor(1_900)
        assertEquals(1.0, slot.retryCount, 0.0)
        idleFor(100)                                  // 2 s: tried again, failed again
        assertEquals(2.0, slot.retryCount, 0.0)
        idleFor(4_000)                                // then 4 s
        // The waits double with each failure: 2^count seconds.
        assertEquals(3.0, slot.retryCount, 0.0)

        val failures = mutableListOf<Int?>()
        // Records the code of every fill or show failure, in order.
        val listener = object : AdEventListener {
            override fun onRequest() {}
            override fun onLoad() {}
            override fun onFill(ad: Ad?, price: Float?) {}
            override fun onFillFailed(code: Int?, message: String?, price: Float?) { failures.add(code) }
            override fun onShow(info: String?) {}
            override fun onShowFailed(code: Int?, message: String?, clickId: String?) { failures.add(code) }
            override fun onClick(clickId: String?) {}
            override fun onClose(isSuccess: Boolean, clickId: String?) {}
            override fun onCompleted(clickId: String?) {}
        }
        val ad = AppOpenAd()
        ad.mAdListener = listener
        // As if a load were in progress when the timer starts.
        ad.mAdLoadType = AdLoadType.LOADING
        ad.startAdLoadTimeOut()
        // Exactly the timeout's length is enough for it to fire.
        idleFor(AdLoadTimeoutTimer.LOAD_TIMEOUT_MILLIS)
        assertEquals(AdLoadType.IDLE, ad.mAdLoadType)
        assertEquals(listOf<Int?>(999999), failures)

        AdManager2.showLoadingDialog()
        // A slot without config, whose listener is the same recorder.
        val waiting = AdSlot("", "", null)
        waiting.listener = listener
        waiting.showAd("")                            // no ad yet: it waits for one
        // Ten seconds, the countdown's wait, so its run fires.
        idleFor(AdCountdownTimer.SHOW_WAIT_MILLIS)
        assertTrue(waiting.mIsAdLoadingTimeOut)
        // The load timeout's failure plus the show timeout's, both coded 999999.
        assertEquals(2, failures.size)
        // The countdown hid the dialog that was shown before the wait.
        assertNull(loadingDialog())
    }
}
