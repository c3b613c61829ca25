/*
 * Acts on the first EU-location answer only, using the shared done flag. Inside the EU it shows
 * the privacy consent dialog on the UI thread, and the user's choice goes to CcpaConsentCallback;
 * outside the EU it initialises ads at once.
 */
package ad.bridge

import android.app.Activity
import app.share.AdapterBase
import app.share.Logger2
import com.example.ad_lib.sdk.bean.WCallback
import consent.IpConsentManager
import crypto.StringDecryptor as Decryptor
import kotlin.jvm.internal.Ref

class ConsentDialogCallback(private val done: Ref.BooleanRef, private val activity: Activity) :
    WCallback<Boolean> {
    override fun onCall(inEu: Boolean) {
        if (done.element) return
        Logger2.log(Decryptor.decrypt("", "") + inEu)
        done.element = true

        if (inEu) {
            AdapterBase.runOnUIThread{
                showConsentDialog(activity)
            }
        } else {
            AdManager2.initAd()
        }
    }

    companion object {
        fun showConsentDialog(act: Activity) {
            IpConsentManager
                .showPrivacyConsentDialog(act, CcpaConsentCallback())
        }
    }
}
