package com.example.ad_lib.ad

import crypto.StringDecryptor
import ad.bridge.AdManager
import ad.bridge.AdManager2
import ad.bridge.splashDelayChecker
import adapters.applovin.AppLovinProvider
import app.billing.client.SdkSettings
import app.share.AdConstants
import app.share.AnalyticsTracker
import app.share.Logger2
import app.share.PreferenceStore
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Splash Ad Manager
 * 
 * Responsibilities:
 * - Manage splash ad display logic
 * - Control display frequency and skip rules based on server configuration
 */
object SplashManager : DefaultLifecycleObserver {

    var isBackground = false
    var isCoolStart = true
    var isAfterAdjustNeedShow = false
    var isShowing = false
    
    // True while a full screen ad is showing
    var hasFullAdShowing = false

    private var splashWaiting = false
    private var splashWaitStartTime = 0L

    // ================== Core Logic ==================

    /**
     * Check if splash ad should be displayed
     */
    fun checkSplashAd() {

        // Return immediately if ads are disabled
        if (AdManager2.isRemoveAd()) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            AnalyticsTracker.trackAdSplash(AdConstants.splashSkipEvent, null, 999999, StringDecryptor.decrypt("", ""), null)
            return
        }

        if (isShowing) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            AnalyticsTracker.trackAdSplash(AdConstants.splashSkipEvent, null, 999999, StringDecryptor.decrypt("", ""), null)
            return
        }
        if (hasFullAdShowing) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            AnalyticsTracker.trackAdSplash(AdConstants.splashSkipEvent, null, 999999, StringDecryptor.decrypt("", ""), null)
            return
        }

        // Check display limits
        val splashShowTime = PreferenceStore.getInstance().getInt(StringDecryptor.decrypt("", ""), 0)
        val splashConfig = SdkSettings.mSplashConfig
        splashWaiting = false
        if (splashConfig.size >= 4) {

            Logger2.log(StringDecryptor.decrypt("", "") + Gson().toJson(splashConfig))
            /**
             * Splash enabled
             *
             *                Value = 0 → no splash ads
             *                otherwise → splash ads can be displayed
             *
             *    --------------------------------------------
             */
            val sfgEnable = splashConfig[0]

            /**
             * Splash launch skip policy
             *
             *                Value = 0
             *                → no skipping
             *
             *                Value = N
             *                structure:
             *                    Start count = sfgSkip + 1
             *                example:
             *                • sfgSkip = 1 → Start count = 2 → from 2nd launch
             *                • sfgSkip = 2 → Start count = 3 → from 3rd launch
             *
             *    --------------------------------------------
             */
            val sfgSkip  = splashConfig[1]

            /**
             * Splash frequency control
             *
             *                Value = 0
             *                → no limit
             *
             *                otherwise
             *                structure:
             *                       splash_show_time == (sfgSkip + 1)
             *                         OR
             *                       (splash_show_time - sfgSkip - 1) % (sfgSkip + 1) == 0
             *                → display when condition is met
             *
             *                example:
             *                • sfgSkip = 1
             *                • sfgSkip + 1 = 2
             *                • Display if splash_show_time = 2 → equals sfgSkip + 1
             *                • Return if splash_show_time = 3 → (3-1-1)%2 != 0
             *                • Display if splash_show_time = 4 → (4-1-1)%2 == 0
             *
             *    --------------------------------------------
             */
            val sfgFrequency = splashConfig[2]

            /**
             * User consecutive splash limit
             *
             *                Value = 0
             *                → no limit
             *
             *                Value = N
             *                structure:
             *                    If splash_show_consecutive > N → return
             *
             *                example:
             *                • sfgNumber = 3
             *                • splash_show_consecutive = 3 → display
             *                • splash_show_consecutive = 4 → 4 > 3 → return
             *
             *    --------------------------------------------
             */
            val sfgNumber = splashConfig[3]

            /**
             * Cold start skip
             *
             *                0 when a fifth value is present and non-zero, else 1
             *                → 0 skips the splash on the first cold start
             *
             *    --------------------------------------------
             */
            val coolingPeriod = if (splashConfig.size >= 5 && splashConfig[4] != 0) {
                0
            } else {
                1
            }

            // Determine whether splash ads should be enabled
            if (sfgEnable == 0
            ) {
                Logger2.log(StringDecryptor.decrypt("", ""))
                AnalyticsTracker.trackAdSplash(AdConstants.splashSkipEvent, null, 999999, StringDecryptor.decrypt("", ""), null)
                return
            }

            if (PreferenceStore.getInstance().getBoolean(PreferenceStore.dateKeyThird, true)
                && coolingPeriod == 0
                && isCoolStart
            ) {
                PreferenceStore.getInstance().save(PreferenceStore.dateKeyThird, false)
                Logger2.log(StringDecryptor.decrypt("", ""))
                return
            }

            /**
             * Splash launch skip policy
             */
            if (sfgSkip != 0 && splashShowTime < sfgSkip + 1) {
                Logger2.log(StringDecryptor.decrypt("", "") + sfgSkip + StringDecryptor.decrypt("", "") + splashShowTime)
                return
            }
            /**
             * Splash frequency control
             *
             */
            if (sfgFrequency != 0 && splashShowTime != sfgSkip + 1) {
                if ((splashShowTime - sfgSkip - 1) % (sfgSkip + 1) != 0) {
                    Logger2.log(StringDecryptor.decrypt("", "") + sfgFrequency + StringDecryptor.decrypt("", "") + (splashShowTime - sfgSkip - 1) % (sfgSkip + 1))
                    return
                }
            }
            /**
             * User consecutive splash limit
             */
            if (sfgNumber != 0) {
                val splashConsecutive = PreferenceStore.getInstance().getInt(PreferenceStore.dateKeySecond, 0)
                if (splashConsecutive > sfgNumber) {
                    Logger2.log(StringDecryptor.decrypt("", "") + sfgNumber + StringDecryptor.decrypt("", "") + splashConsecutive)
                    return
                }
            }
            Logger2.log(StringDecryptor.decrypt("", ""))
            // Show splash ad
            AdManager.showSplashAd()
        } else {
            splashWaiting = true
            splashWaitStartTime = System.currentTimeMillis()
            Logger2.log(StringDecryptor.decrypt("", ""))
        }

    }


    fun checkSplashWaitConfig() {
        if (splashWaiting && System.currentTimeMillis() - splashWaitStartTime < 3000) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            checkSplashAd()
        } else if (splashWaiting) {
            Logger2.log(StringDecryptor.decrypt("", ""))
        }
    }

    // ================== Lifecycle Management ==================

    override fun onPause(owner: LifecycleOwner) {
        isBackground = true
        Logger2.log(StringDecryptor.decrypt("", ""))
    }

    override fun onStart(owner: LifecycleOwner) {
        if (isBackground) {
            isCoolStart = false
            Logger2.log(StringDecryptor.decrypt("", ""))
        } else {
            Logger2.log(StringDecryptor.decrypt("", ""))
            isCoolStart = true
        }
        // SDK initialized
        if (AppLovinProvider.instance.isInitSuccess()) {
            AnalyticsTracker.trackAdSplash(AdConstants.splashStartEvent)
            // check the splash ad on the main thread
            CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
                splashDelayChecker()
            }
        }
        isBackground = false
    }

    fun registerActivityLifecycleCallbacks() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

}
