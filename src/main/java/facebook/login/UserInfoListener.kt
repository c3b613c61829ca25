/*
 * Writes the avatar into the given info object, then saves the whole object as JSON before calling
 * back, so code reacting to onFbSuccess can already read the stored info. A failure stores nothing
 * and only passes the message on.
 */
package facebook.login

import ad.bridge.AdManager2
import app.share.GsonUtils
import app.share.PreferenceStore
import com.example.ad_lib.sdk.bean.FaceBookInfo
import crypto.StringDecryptor

/**
 * Ends the Facebook login: stores the user's info with the avatar where
 * FacebookLoginHelper.faceBookInfo reads it, or reports the failure.
 */
class UserInfoListener(private val info: FaceBookInfo) {

    fun onCompleted(avatarUrl: String) {
        info.avatarUrl = avatarUrl
        // the key that FacebookLoginHelper.faceBookInfo reads
        PreferenceStore.getInstance().save(StringDecryptor.decrypt("", ""), GsonUtils.toJson(info))
        AdManager2.mWCommercialAdCallBack?.onFbSuccess(info)
    }

    fun onFailed(msg: String) {
        AdManager2.mWCommercialAdCallBack?.onFbError(msg)
    }
}
