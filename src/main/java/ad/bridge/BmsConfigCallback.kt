/*
 * Handles a config result only once, using the shared done flag. It passes the result and
 * SdkSettings info to the commercial callback, then runs the privacy check.
 */
package ad.bridge

import app.billing.client.SdkSettings
import com.example.ad_lib.sdk.WCommercialSDKCallBack
import com.example.ad_lib.sdk.bean.WCallback
import kotlin.jvm.internal.Ref

class BmsConfigCallback(private val done: Ref.BooleanRef) : WCallback<Boolean> {
    override fun onCall(result: Boolean) {
        if (done.element) return
        done.element = true

        val callback: WCommercialSDKCallBack? = AdManager2.mWCommercialAdCallBack
        callback?.onBMSConfigCallBack(result, SdkSettings.getInfoConfig())

        AdManager2.checkPrivacy()
    }
}
