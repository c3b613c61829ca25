/*
 * Shares text and a link, either through the Facebook share dialog or through a send intent aimed
 * at one app or at a system chooser. shareMessage stores the requested method, and getShareType
 * turns it into the code that every analytics call uses, including the ones in ShareCallback.
 * Facebook results come back through callbackManager, so the host activity must pass its
 * onActivityResult here. Intent shares use request code 999999, which onActivityResult reports as
 * success.
 */
package app.share

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import crypto.StringDecryptor
import com.example.ad_lib.sdk.enums.ShareMethod
import com.facebook.CallbackManager
import com.facebook.FacebookSdk
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.safedk.android.utils.Logger
import ad.bridge.AdManager2

object ShareManager {

    /**
     * This is the last requested method, so a newer shareMessage call changes the type reported
     * for an earlier share's result.
     */
    private var shareMethod = ShareMethod.Type_System
    /**
     * A new one is created for each Facebook share and kept so that onActivityResult can pass it
     * the result. It is null until then.
     */
    private var callbackManager: CallbackManager? = null
    /**
     * Turns the stored method into the analytics code; for example, Type_System gives 4.
     */
    fun getShareType(): Int {
        return when (shareMethod) {
            ShareMethod.Type_Messenger -> 0
            ShareMethod.Type_WhatsApp -> 1
            ShareMethod.Type_FaceBook -> 2
            ShareMethod.Type_Twitter -> 3
            ShareMethod.Type_System -> 4
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 处理Facebook分享回调结果
        callbackManager?.onActivityResult(requestCode, resultCode, data)

        // 处理系统消息分享回调
        if (requestCode == 999999) {
            // Any result for request 999999 counts as success, including a dismissed chooser,
            // because resultCode is only logged.
            Logger2.log(StringDecryptor.decrypt("", "") + resultCode)
            AdManager2.mWCommercialAdCallBack?.onShareCallBack(true, null)
            AnalyticsTracker.trackSDKShareSuccess(getShareType())
        }
    }

    fun shareMessage(activity: Activity, shareText: String, shareLink: String, shareMethodType: ShareMethod) {
        shareMethod = shareMethodType
        // 埋点
        AnalyticsTracker.trackSDKShareRequest(getShareType())
        if (shareMethodType == ShareMethod.Type_FaceBook) {
            // 使用Facebook进行分享链接功能
            try {
                // Without an initialized SDK the share fails at once, with a reason and no system
                // fallback.
                if (!FacebookSdk.isInitialized()) {
                    AdManager2.mWCommercialAdCallBack
                        ?.onShareCallBack(false, StringDecryptor.decrypt("", ""))
                    AnalyticsTracker.trackSDKShareFail(getShareType(), StringDecryptor.decrypt("", ""))
                    return
                }
                //Facebook回调
                callbackManager = CallbackManager.Factory.create()
                val shareContent = ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(shareLink))
                    .setQuote(shareText)  // 设置分享文本
                    .build()

                // 创建分享对话框
                val shareDialog = ShareDialog(activity)
                // The dialog delivers its result through callbackManager, which only fires once
                // onActivityResult forwards it.
                shareDialog.registerCallback(callbackManager!!, ShareCallback(activity, shareText, shareLink)) // 注册回调

                // 显示分享对话框
                shareDialog.show(shareContent)
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception while building or showing the dialog falls back to the system
                // path. That resets shareMethod to Type_System and records a second request.
                shareMessage(activity, shareText, shareLink, ShareMethod.Type_System)
            }
            return
        }
        // Action, extra key and MIME type come from decrypted strings, and the text and link are
        // joined by a newline.
        val intent = Intent()
        intent.action = StringDecryptor.decrypt("", "")
        var maxMessage = shareText + "\n" + shareLink
        intent.putExtra(StringDecryptor.decrypt("", ""), maxMessage)
        intent.type = StringDecryptor.decrypt("", "")

        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

        var activePackage: String? = null
        // Each app-specific type takes a decrypted package name. Type_System leaves it null, so
        // the intent is not bound to any package.
        when (shareMethodType) {
            ShareMethod.Type_Messenger -> {
                activePackage = StringDecryptor.decrypt("", "")
            }

            ShareMethod.Type_WhatsApp -> {
                activePackage = StringDecryptor.decrypt("", "")
            }

            ShareMethod.Type_Twitter -> {
                activePackage = StringDecryptor.decrypt("", "")
            }

            ShareMethod.Type_FaceBook -> {
                activePackage = StringDecryptor.decrypt("", "")
            }

            ShareMethod.Type_System -> {
                activePackage = null
            }
        }

        val pm = activity.packageManager
        if (activePackage != null) {
            // 目标应用未安装时改用系统选择器
            try {
                // getPackageInfo throws NameNotFoundException when the target is not installed,
                // and a chooser is shown instead.
                pm.getPackageInfo(activePackage, PackageManager.GET_ACTIVITIES)
            } catch (e: PackageManager.NameNotFoundException) {
                safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(activity, Intent.createChooser(intent, StringDecryptor.decrypt("", "")), 999999)
                return
            }
        }
        try {
            // setPackage(null) leaves the intent unbound. If the start throws, for example
            // ActivityNotFoundException, a chooser is launched instead.
            intent.setPackage(activePackage)
            safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(activity, intent, 999999)
        } catch (e: Exception) {
            safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(activity, Intent.createChooser(intent, StringDecryptor.decrypt("", "")), 999999)
        }
    }

    /**
     * Logs a fixed debug line, then starts the activity for a result; a null intent does nothing.
     * JvmStatic lets Java callers use it as a static method.
     */
    @JvmStatic
    fun safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(activity: Activity, intent: Intent?, requestCode: Int) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V")
        if (intent == null) {
            return
        }
        activity.startActivityForResult(intent, requestCode)
    }

}
