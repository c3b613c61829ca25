/*
 * Runs the Google Play in-app review flow and falls back to a store page when it cannot.
 * requestReviewFlow creates a ReviewManager and asks it for a ReviewInfo. startReviewFlow launches
 * the review with that ReviewInfo once the request succeeds. A failed request or a failed launch
 * is logged, and then openStorePage is called. openStorePage builds an intent from decrypted
 * strings plus the app's package name. If starting that intent throws, the failure is reported to
 * AdManager2.mWCommercialAdCallBack.
 */
package review

import ad.bridge.AdManager2
import android.app.Activity
import android.content.Intent
import android.net.Uri
import crypto.StringDecryptor
import app.share.Logger2
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.safedk.android.utils.Logger

object InAppReview {
    /**
     * The complete listener runs on success and on failure, so a failed request is skipped here
     * and left to onRequestFailed.
     */
    fun startReviewFlow(manager: ReviewManager, activity: Activity, task: Task<*>) {
        if (task.isSuccessful) {
            // The task is typed Task<*>, so its result is cast to ReviewInfo; this is the task
            // from requestReviewFlow.
            val callback = manager.launchReviewFlow(activity, task.result as ReviewInfo)
            callback.addOnCompleteListener { onReviewFlowFinished(it) }
            callback.addOnFailureListener {
                onLaunchFailed(
                    activity,
                    it
                )
            }
        }
    }

    fun onRequestFailed(activity: Activity, e: Exception) {
        Logger2.log(
            StringDecryptor.decrypt(
                "",
                ""
            ) + e.localizedMessage
        )
        openStorePage(activity)
    }

    fun requestReviewFlow(activity: Activity) {
        val manager = ReviewManagerFactory.create(activity)
        val callback = manager.requestReviewFlow()
        callback.addOnCompleteListener { startReviewFlow(manager, activity, it) }
        callback.addOnFailureListener { onRequestFailed(activity, it) }
    }

    /**
     * Only logs on success; a failed launch is handled by onLaunchFailed.
     */
    fun onReviewFlowFinished(task: Task<*>) {
        if (task.isSuccessful) {
            Logger2.log(
                StringDecryptor.decrypt(
                    "",
                    ""
                )
            )
        }
    }

    fun onLaunchFailed(activity: Activity, e: Exception) {
        Logger2.log(
            StringDecryptor.decrypt(
                "",
                ""
            ) + e.localizedMessage
        )
        openStorePage(activity)
    }

    fun openStorePage(activity: Activity) {
        Logger2.log(
            StringDecryptor.decrypt(
                "",
                ""
            )
        )
        // startActivity can throw, for example when no installed app handles the intent, and the
        // catch turns that into a failure report.
        try {
            val intent = Intent(StringDecryptor.decrypt("", ""))
            // The URI is a decrypted prefix followed by this app's package name.
            intent.setData(Uri.parse(StringDecryptor.decrypt("", "") + activity.packageName))
            intent.setPackage(StringDecryptor.decrypt("", ""))
            safeStartActivity(activity, intent)
        } catch (e: Exception) {
            Logger2.log(
                StringDecryptor.decrypt(
                    "",
                    ""
                ) + e.localizedMessage
            )
            AdManager2.mWCommercialAdCallBack?.onReviewTriggerFail(
                StringDecryptor.decrypt(
                    "",
                    ""
                )
            )
        }
    }

    // Logs the call for SafeDK before starting the activity; a null intent is ignored.
    fun safeStartActivity(activity: Activity, intent: Intent?) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
        if (intent == null) {
            return
        }
        activity.startActivity(intent)
    }
}
