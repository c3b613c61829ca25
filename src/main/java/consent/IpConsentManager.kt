/*
 * Decides a consent flag from a stored region value and fills that value in through an IP lookup.
 * requestIpInfo sends one GET through SdkSettings' OkHttp client and hands the response to
 * IpLookupCallback. checkIpInfo reads a stored flag and a stored region string from
 * PreferenceStore, then answers pendingCallback with whether the region is in regionList.
 * showPrivacyConsentDialog asks the user directly and reports true or false through the positive
 * and negative handlers.
 */
package consent

import app.billing.client.SdkSettings
import app.share.Logger2
import app.share.PreferenceStore
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.text.TextUtils
import com.example.ad_lib.sdk.bean.WCallback
import crypto.StringDecryptor
import okhttp3.Request

object IpConsentManager {
    @JvmField
    var ipRequestInFlight = false

    @JvmField
    var pendingCallback: WCallback<Boolean>? = null

    @JvmField
    val regionList: Array<String> = arrayOf(
        StringDecryptor.decrypt("", ""),
        StringDecryptor.decrypt("", ""),
        StringDecryptor.decrypt("", ""),
        StringDecryptor.decrypt("", ""),
        StringDecryptor.decrypt("", ""),
        StringDecryptor.decrypt("", ""),
        StringDecryptor.decrypt("", ""),
        StringDecryptor.decrypt("", ""),
        StringDecryptor.decrypt("", "")
    )

    @JvmStatic
    fun onPositiveClick(callback: WCallback<Boolean>, dialogInterface: DialogInterface, which: Int) {
        callback.onCall(true)
        dialogInterface.dismiss()
    }

    @JvmStatic
    fun onNegativeClick(callback: WCallback<Boolean>, dialogInterface: DialogInterface, which: Int) {
        callback.onCall(false)
        dialogInterface.dismiss()
    }

    /**
     * If the stored flag is true, this answers false at once. With no region stored yet, it
     * returns without calling back, and the callback stays in pendingCallback.
     */
    fun checkIpInfo(callback: WCallback<Boolean>) {
        pendingCallback = callback
        if (PreferenceStore.getInstance().getBoolean(StringDecryptor.decrypt("", ""), false)) {
            pendingCallback?.onCall(false)
            return
        }
        val string = PreferenceStore.getInstance().getString(StringDecryptor.decrypt("", ""), "")
        Logger2.log(StringDecryptor.decrypt("", "") + string)
        if (!TextUtils.isEmpty(string)) {
            pendingCallback?.onCall(regionList.contains(string))
        }
    }


    /**
     * Compares the name against each decrypted key in order, and the first match wins; names that
     * match none get the else value.
     */
    fun getProvinceCode(provinceName: String): String {
        return when (provinceName) {
            StringDecryptor.decrypt("", "") -> StringDecryptor.decrypt("", "")
            StringDecryptor.decrypt("", "") -> StringDecryptor.decrypt("", "")
            StringDecryptor.decrypt("", "") -> StringDecryptor.decrypt("", "")
            StringDecryptor.decrypt("", "") -> StringDecryptor.decrypt("", "")
            StringDecryptor.decrypt("", "") -> StringDecryptor.decrypt("", "")
            StringDecryptor.decrypt("", "") -> StringDecryptor.decrypt("", "")
            StringDecryptor.decrypt("", "") -> StringDecryptor.decrypt("", "")
            else -> StringDecryptor.decrypt("", "")
        }
    }

    fun requestIpInfo() {
        val ipCountryCode = PreferenceStore.getInstance().getString(StringDecryptor.decrypt("", ""), "")
        val ipCity = PreferenceStore.getInstance().getString(StringDecryptor.decrypt("", ""), "")
        // A non-empty stored city means an earlier lookup already succeeded, so no request is
        // made.
        if (!TextUtils.isEmpty(ipCity)) {
            Logger2.log(StringDecryptor.decrypt("", "") + ipCity + StringDecryptor.decrypt("", "") + ipCountryCode)
            return
        }
        if (ipRequestInFlight) return
        ipRequestInFlight = true
        val url = StringDecryptor.decrypt("", "")
        val params = HashMap<String, String>()
        val httpHelper = SdkSettings
        // The params map is empty, so appendParams gets nothing to add.
        val sanitizedUrl = httpHelper.appendParams(url, params)
        val request = Request.Builder()
            .url(sanitizedUrl)
            .get()
            .build()
        // enqueue runs asynchronously on OkHttp's dispatcher, so the result arrives later in
        // IpLookupCallback and not through this method.
        httpHelper.okHttpClient.newCall(request).enqueue(IpLookupCallback())
    }


    fun showPrivacyConsentDialog(activity: Activity, callback: WCallback<Boolean>) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(StringDecryptor.decrypt("", ""))
        builder.setMessage(StringDecryptor.decrypt("", ""))
        builder.setPositiveButton(StringDecryptor.decrypt("", ""), DialogInterface.OnClickListener { dialogInterface: DialogInterface?, which: Int ->
            onPositiveClick(
                callback,
                dialogInterface!!, which
            )
        })
        builder.setNegativeButton(StringDecryptor.decrypt("", ""), DialogInterface.OnClickListener { dialogInterface: DialogInterface?, which: Int ->
            onNegativeClick(
                callback,
                dialogInterface!!, which
            )
        })
        // Because the dialog cannot be cancelled, back presses and outside taps do not dismiss it,
        // and the callback fires only from one of the two buttons.
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.show()
    }
}
