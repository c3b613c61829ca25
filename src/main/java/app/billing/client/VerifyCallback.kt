/*
 * Handles the OkHttp outcome of a purchase verification request and sends it to one notifier per
 * case: transport failure, non-2xx status, empty body, a JSON code other than 200, or success.
 * OkHttp calls these methods on its own threads, so each notifier is launched in a new coroutine
 * on Dispatchers.Main. The body is read once as a string and parsed with Gson into
 * DataCheckResponse.
 */
package app.billing.client

import crypto.StringDecryptor
import com.example.ad_lib.sdk.bean.DataCheckResponse
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import app.share.Logger2

internal class VerifyCallback(private val callback: (Boolean, String, Boolean) -> Unit) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        CoroutineScope(Dispatchers.Main).launch { verifyFailureJob(callback, e) }
    }

    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            CoroutineScope(Dispatchers.Main).launch { notifyVerifyError(response, callback) }
            return
        }
        // string() consumes the body, so it is read once here and the same text is used for both
        // logging and parsing.
        val responseData = response.body?.string()
        Logger2.log(StringDecryptor.decrypt("", "") + responseData)
        if (responseData.isNullOrEmpty()) {

            CoroutineScope(Dispatchers.Main).launch { notifyVerifyHttpError(response, callback) }
            return
        }

        val gson = Gson()
        val dataCheckResponse = gson.fromJson(responseData, DataCheckResponse::class.java)
        // The JSON code is checked separately from the HTTP status. For example, HTTP 200 with
        // code 500 takes the else branch and reports 200 as the failure code, with both the JSON
        // code and message in the text.
        if (dataCheckResponse.code == 200) {
            CoroutineScope(Dispatchers.Main).launch { notifyDataCheck(callback, dataCheckResponse) }
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                BillingClient.instance.notifyVerifyFailure(
                    response.code,
                    callback,
                    StringDecryptor.decrypt("", "") + dataCheckResponse.code + StringDecryptor.decrypt("", "") + dataCheckResponse.message
                )
            }
        }
    }
}
