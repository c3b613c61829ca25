/*
 * Handles the ad SDK's initialization result: a failure is logged with its code and message, and a
 * success is logged and then triggers an ad cache check.
 */
package ad.odeeo

import ad.bridge.AdCacheManager
import app.share.Logger2
import crypto.StringDecryptor
import io.odeeo.sdk.common.SdkInitializationListener

class SdkInitListener: SdkInitializationListener {
    override fun onInitializationFailed(code: Int, message: String) {
        Logger2.log(StringDecryptor.decrypt("", "") + code+ " \n " + message)
    }

    override fun onInitializationSucceed() {
        Logger2.log(StringDecryptor.decrypt("", ""))
        AdCacheManager.checkAdCache()
    }

}
