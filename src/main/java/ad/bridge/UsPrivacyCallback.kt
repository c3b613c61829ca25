/*
 * Acts on the first result only, using the shared done flag. When SdkSettings.isShowUSPrivacy is
 * 0, ads are initialised directly. Any other value starts an IP check whose answer goes to
 * ConsentDialogCallback.
 */
package ad.bridge

import android.app.Activity
import app.billing.client.SdkSettings
import app.share.Logger2
import com.example.ad_lib.sdk.bean.WCallback
import consent.IpConsentManager
import crypto.StringDecryptor as Decryptor
import kotlin.jvm.internal.Ref

class UsPrivacyCallback(private val done: Ref.BooleanRef, private val activity: Activity) :
    WCallback<Boolean> {
    override fun onCall(res: Boolean) {
        if (done.element) return
        done.element = true

        Logger2.log(Decryptor.decrypt("", ""))
        if (SdkSettings.isShowUSPrivacy == 0) {
            //不显示隐私政策 ， 直接初始化
            Logger2.log(Decryptor.decrypt("", ""))
            AdManager2.initAd()
        } else {
            Logger2.log(Decryptor.decrypt("", ""))

            //需要根据 IP 判断是否需要展示 .
            val done: Ref.BooleanRef = Ref.BooleanRef()
            IpConsentManager
                .checkIpInfo(ConsentDialogCallback(done, activity))
        }
    }
}
