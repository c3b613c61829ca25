/*
 * Receives the outcome of the login started in FacebookLoginHelper: success continues to the
 * profile fetch, while cancel and error are logged and forwarded to AdManager2's callback when it
 * is set.
 */
package facebook.login

import ad.bridge.AdManager2
import app.share.Logger2
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import crypto.StringDecryptor

class LoginCallback : FacebookCallback<LoginResult> {
    override fun onSuccess(result: LoginResult) {
        FacebookLoginHelper.fetchUserInfo(result.accessToken)
    }

    override fun onCancel() {
        Logger2.log(StringDecryptor.decrypt("", ""))
        AdManager2.mWCommercialAdCallBack?.onFbCancel()
    }

    override fun onError(e: FacebookException) {
        Logger2.log(StringDecryptor.decrypt("", "")+e.message)
        // Falls back to a decrypted default message when the exception carries none.
        AdManager2.mWCommercialAdCallBack?.onFbError(e.message ?: StringDecryptor.decrypt("", ""))
    }
}
