/*
 * Handles the result of the asynchronous config request and records the outcome in shared
 * SdkSettings state. A failure clears configReady, reports the error and schedules a delayed retry
 * on AdapterBase.handler, which calls SdkSettings.requestInfoConfig again. A 200 response resets
 * the retry counter, extracts one nested JSON object as the config string, parses it and triggers
 * the splash wait check on the UI thread. Both callbacks end by notifying infoCallback, which
 * receives true only when a non-empty config was extracted.
 */
package app.billing.client

import app.share.AdapterBase
import app.share.AnalyticsTracker
import app.share.Logger2
import com.example.ad_lib.ad.SplashManager
import crypto.StringDecryptor
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.math.pow

class ConfigFetchCallback: Callback {
    override fun onFailure(call: Call, e: IOException) {
        Logger2.log(StringDecryptor.decrypt("", "") + e.message)
        SdkSettings.configReady = false
        SdkSettings.infoCallback?.onCall(false)
        AnalyticsTracker.trackInterfaceError(
            StringDecryptor.decrypt(
                "",
                ""
            ), -1, StringDecryptor.decrypt(
                "",
                ""
            ) + e.message
        )
        SdkSettings.infoRequested = true
        // The counter is incremented before the check, so it counts failures since the last
        // success or network recovery.
        SdkSettings.retryAttempt++
        // Exponential backoff: 2^attempt seconds, capped at 16 s, at most 5 attempts
        if (SdkSettings.retryAttempt < 5.0) {
            // After the third failure retryAttempt is 3.0, so the delay is 2^3 = 8 s, or 8000 ms;
            // the fifth failure schedules nothing.
            val retryDelay = TimeUnit.SECONDS.toMillis(
                2.0.pow(
                    SdkSettings.retryAttempt.coerceAtMost(
                        4.0
                    )
                ).toLong()
            )
            AdapterBase.handler.postDelayed(Companion::retryRequestConfig, retryDelay)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        SdkSettings.infoRequested = true
        if (response.code == 200) {
            SdkSettings.lastRequestTime = System.currentTimeMillis()
            SdkSettings.retryAttempt = 0.0
            val data = response.body?.bytes()
            data?.let {
                val jsonStr = String(it)
                // Stays null if the body is not a JSON object or lacks the nested key, so parse
                // errors fall into the empty-config branch below.
                var value: String? = null
                try {
                    val j = JSONObject(jsonStr)
                    j.getJSONObject(StringDecryptor.decrypt("", "")).also { item ->
                        value = item.toString()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                SdkSettings.infoConfig = value
                Logger2.log(
                    StringDecryptor.decrypt(
                        "",
                        ""
                    ) + SdkSettings.infoConfig
                )
                if (SdkSettings.infoConfig.isNullOrEmpty()) {
                    SdkSettings.configReady = true
                    Logger2.log(
                        StringDecryptor.decrypt(
                            "",
                            ""
                        )
                    )
                } else {
                    SdkSettings.configReady = false
                    SdkSettings.parseConfig(SdkSettings.infoConfig)
                    // OkHttp runs this callback on a worker thread, so the splash check is posted
                    // to the UI thread.
                    AdapterBase.runOnUIThread(Companion::checkSplashWait)
                }
            } ?: let {
                SdkSettings.configReady = true
            }
        } else {
            // Only this branch closes explicitly; the 200 path consumes the body through bytes().
            response.close()
            SdkSettings.configReady = true
            AnalyticsTracker.trackInterfaceError(
                StringDecryptor.decrypt(
                    "",
                    ""
                ), response.code, StringDecryptor.decrypt(
                    "",
                    ""
                ) + response.code + StringDecryptor.decrypt(
                    "",
                    ""
                ) + response.message
            )
        }
        // Every branch above assigns configReady, so the non-null assertion holds here; the
        // callback gets the inverse, true only in the non-empty config branch.
        SdkSettings.infoCallback?.onCall(!SdkSettings.configReady!!)
    }
    companion object{
        fun retryRequestConfig() {
            SdkSettings.requestInfoConfig()
        }

        fun checkSplashWait() {
            SplashManager.checkSplashWaitConfig()
        }
    }

}
