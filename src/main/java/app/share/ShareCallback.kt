/*
 * Receives the Facebook share dialog's outcome for ShareManager. Success and cancel each log,
 * notify AdManager2's callback when it is set, and record analytics under the current share type.
 * An error instead retries the same text and link through the system share path.
 */
package app.share

import android.app.Activity
import crypto.StringDecryptor
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.example.ad_lib.sdk.enums.ShareMethod
import ad.bridge.AdManager2

// 自定义回调类
class ShareCallback(private val activity: Activity, private val shareText: String, private val shareLink: String) :
    FacebookCallback<Sharer.Result> {
    override fun onCancel() {
        Logger2.log(StringDecryptor.decrypt("", ""))
        AdManager2.mWCommercialAdCallBack?.onShareCallBack(false, null)
        AnalyticsTracker.trackSDKShareFail(ShareManager.getShareType(), StringDecryptor.decrypt("", ""))
    }

    override fun onError(error: FacebookException) {
        Logger2.log(StringDecryptor.decrypt("", "") + error.message)
        // The retry records its own request and reports its own result, so no failure is sent
        // here.
        ShareManager.shareMessage(activity, shareText, shareLink, ShareMethod.Type_System)
    }

    override fun onSuccess(result: Sharer.Result) {
        Logger2.log(StringDecryptor.decrypt("", ""))
        AdManager2.mWCommercialAdCallBack?.onShareCallBack(true, null)
        AnalyticsTracker.trackSDKShareSuccess(ShareManager.getShareType())
    }
}
