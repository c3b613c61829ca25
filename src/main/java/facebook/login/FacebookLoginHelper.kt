/*
 * Drives a Facebook sign-in and the Graph requests that follow it. loginFaceBook starts the login
 * and registers LoginCallback, whose success path calls fetchUserInfo. The /me response goes to
 * handleMeResponse, which reads the id, name and a nested avatar string, then requests that user's
 * path and lets ProfileCallback report to a UserInfoListener. faceBookInfo and getFacebookAppId
 * only read stored preferences and manifest meta-data.
 */
package facebook.login

import ad.bridge.AdManager2
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import app.share.GsonUtils
import app.share.Logger2
import app.share.PreferenceStore
import com.example.ad_lib.sdk.bean.FaceBookInfo
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.HttpMethod
import com.facebook.login.LoginManager
import crypto.StringDecryptor
import org.json.JSONObject

object FacebookLoginHelper {

    /**
     * A new one is created on each login attempt and kept in a public field after loginFaceBook
     * returns, so the SDK's login result can be routed through it.
     */
    var mCallbackManager: CallbackManager? = null

    fun fetchUserInfo(token: AccessToken) {
        val request = GraphRequest.newMeRequest(token, ::handleMeResponse)
        val parameters = Bundle()
        // The /me request carries one extra parameter whose key and value are both decrypted at
        // run time.
        parameters.putString(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""))
        request.parameters = parameters
        request.executeAsync()
    }

    val faceBookInfo: FaceBookInfo?
        get() {
            val json = PreferenceStore.getInstance().getString(StringDecryptor.decrypt("", ""), "")
            // An absent or blank stored string yields null instead of a parse attempt.
            if (TextUtils.isEmpty(json)) {
                return null
            }
            return GsonUtils.fromJson(
                json,
                FaceBookInfo::class.java
            )
        }

    /**
     * Returns null when the package has no meta-data bundle, the decrypted key is absent, or the
     * package lookup throws.
     */
    fun getFacebookAppId(context: Context): String? {
        var appId: String? = null
        try {
            val appInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val bundle = appInfo.metaData
            if (bundle != null) {
                appId = bundle.getString(StringDecryptor.decrypt("", ""))
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return appId
    }

    fun loginFaceBook(activity: Activity) {
        try {
            // Without an initialised SDK the login cannot start, so the failure goes to the ad
            // callback, if one is set, and nothing else runs.
            if (!FacebookSdk.isInitialized()) {
                Logger2.log(StringDecryptor.decrypt("", ""))
                AdManager2.mWCommercialAdCallBack?.onFbError(StringDecryptor.decrypt("", ""))
                return
            }
            mCallbackManager = CallbackManager.Factory.create()
            LoginManager.getInstance()
                .logInWithReadPermissions(activity, listOf(StringDecryptor.decrypt("", "")))
            LoginManager.getInstance().registerCallback(mCallbackManager, LoginCallback())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun handleMeResponse(jsonObject: JSONObject?, graphResponse: GraphResponse?) {
        if (jsonObject == null) return
        Logger2.log(StringDecryptor.decrypt("", "")+jsonObject)
        val userId = jsonObject.optString(StringDecryptor.decrypt("", ""))
        val userName = jsonObject.optString(StringDecryptor.decrypt("", ""))
        // Empty when either nested object or the final string is missing.
        val avatarUrl = jsonObject.optJSONObject(StringDecryptor.decrypt("", ""))
            ?.optJSONObject(StringDecryptor.decrypt("", ""))?.optString(StringDecryptor.decrypt("", "")) ?: ""
        val facebookInfo = FaceBookInfo(userId, userName, avatarUrl)
        val listener = UserInfoListener(facebookInfo)
        // optString returns an empty string for a missing key, so this emptiness test is what
        // stops a response without an id.
        if (userId == null || userId.isEmpty()) {
            return
        }
        val parameters = Bundle()
        parameters.putBoolean(StringDecryptor.decrypt("", ""), false)
        parameters.putString(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""))
        parameters.putString(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""))
        parameters.putString(StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", ""))
        // Uses the SDK's current token rather than the one passed to fetchUserInfo, and hands
        // ProfileCallback the listener built from this response.
        val request = GraphRequest(
            AccessToken.getCurrentAccessToken(),
            "/"+userId+StringDecryptor.decrypt("", ""),
            parameters,
            HttpMethod.GET,
            ProfileCallback(listener)
        )
        Logger2.log(StringDecryptor.decrypt("", "")+request.version)
        request.executeAsync()
    }
}
