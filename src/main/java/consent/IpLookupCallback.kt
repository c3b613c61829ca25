/*
 * Turns the OkHttp result of an IP lookup into a yes or no on IpConsentManager.pendingCallback.
 * Each path first clears IpConsentManager.ipRequestInFlight. A network failure, a non-200 status,
 * a null body, a null parse result or a non-zero code all report false. On code 0 it saves the
 * province and the country abbreviation to PreferenceStore and reports whether the province is in
 * IpConsentManager.regionList.
 */
package consent

import crypto.StringDecryptor
import app.share.GsonUtils
import app.share.Logger2
import app.share.PreferenceStore
import com.example.ad_lib.sdk.bean.IpInfo
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class IpLookupCallback : Callback {
    override fun onFailure(call: Call, e: IOException) {
        IpConsentManager.ipRequestInFlight = false
        Logger2.log(
            StringDecryptor.decrypt(
                "",
                ""
            )
        )
        IpConsentManager.pendingCallback?.onCall(false)
    }

    override fun onResponse(call: Call, response: Response) {
        IpConsentManager.ipRequestInFlight = false
        // Only status 200 is treated as a usable answer; any other code, even another 2xx, goes to
        // the else branch.
        if (200 == response.code) {
            // bytes() reads the whole body into memory and consumes it.
            val bytes = response.body?.bytes()
            if (bytes != null) {
                val ipInfo: IpInfo? = GsonUtils.fromJson(String(bytes), IpInfo::class.java)
                Logger2.log(
                    StringDecryptor.decrypt(
                        "",
                        ""
                    ) + ipInfo
                )
                // A null parse result or any code other than 0 is treated as a failed lookup.
                if (ipInfo != null && 0 == ipInfo.code) {
                    PreferenceStore.getInstance()
                        .save(StringDecryptor.decrypt("", ""), ipInfo.data.province)
                    PreferenceStore.getInstance()
                        .save(StringDecryptor.decrypt("", ""), ipInfo.data.nation_name_en_abbr)
                    // For example, a province listed in regionList reports true, and any other
                    // province reports false.
                    IpConsentManager.pendingCallback?.onCall(
                        IpConsentManager.regionList.contains(
                            ipInfo.data.province
                        )
                    )
                } else {
                    IpConsentManager.pendingCallback?.onCall(false)
                }
            } else {
                IpConsentManager.pendingCallback?.onCall(false)
            }
        } else {
            // This branch never reads the body, so the response is closed here to release the
            // connection.
            response.close()
            Logger2.log(
                StringDecryptor.decrypt(
                    "",
                    ""
                )
            )
            IpConsentManager.pendingCallback?.onCall(false)
        }
    }
}
