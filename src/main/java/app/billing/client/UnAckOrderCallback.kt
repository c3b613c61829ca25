/*
 * Handles the HTTP reply for the unacknowledged-order list and sends each outcome to a notifier on
 * the main dispatcher. Transport errors and unsuccessful HTTP replies each go to their own
 * notifier. A successful reply is parsed, then split on the code field inside its body.
 */
package app.billing.client

import crypto.StringDecryptor
import app.share.Logger2
import com.example.ad_lib.sdk.bean.UnAckOrderResponse
import com.google.gson.Gson
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class UnAckOrderCallback : Callback {

    override fun onFailure(call: Call, e: IOException) {
        CoroutineScope(Dispatchers.Main).launch {
            unAckOrderFailureNotifier(e)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            CoroutineScope(Dispatchers.Main).launch {
                unAckOrderHttpFailureNotifier(response)
            }
            return
        }

        // The body can be read only once, so this one string is used both for the log line and for
        // parsing.
        val responseString = response.body?.string()
        Logger2.log(StringDecryptor.decrypt("", "") + responseString)
        val unAckOrderResponse = Gson().fromJson(responseString, UnAckOrderResponse::class.java)

        // The HTTP status has already passed, but the body's own code must also be 200. Any other
        // code is reported with the HTTP status and the body's message.
        if (unAckOrderResponse.code == 200) {
            CoroutineScope(Dispatchers.Main).launch {
                unAckOrderSuccessNotifier(unAckOrderResponse)
            }
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                BillingClient.instance.notifyUnAckOrderListFailure(
                    response.code,
                    StringDecryptor.decrypt("", "") + unAckOrderResponse.message
                )
            }
        }
    }

}
