/*
 * Handles the result of the acknowledgement POST, sorting it into transport failure, HTTP error,
 * success reported in the body, or error reported in the body. OkHttp calls back on its own
 * thread, so each outcome is moved onto the main dispatcher in a new coroutine before its notifier
 * runs.
 */
package app.billing.client

import com.example.ad_lib.sdk.bean.AckResponse
import com.google.gson.Gson
import crypto.StringDecryptor
import app.share.Logger2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

internal class AckRequestCallback : Callback {

    override fun onFailure(call: Call, e: IOException) {
        CoroutineScope(Dispatchers.Main).launch {
            AckFailureCoroutine(e).run()
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // A non-2xx status ends handling here, and the body is never read.
        if (!response.isSuccessful) {
            CoroutineScope(Dispatchers.Main).launch {
                notifyAckHttpError(response)
            }
            return
        }

        // The body can be read only once, so the string is kept for both logging and parsing.
        val responseBody = response.body?.string()
        Logger2.log("${StringDecryptor.decrypt("", "")}$responseBody")
        val ackResponse = Gson().fromJson(responseBody, AckResponse::class.java)

        // The server reports success with code 200 inside the body
        if (ackResponse.code == 200) {
            CoroutineScope(Dispatchers.Main).launch {
                notifyAckSuccess()
            }
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                notifyAckError(response, ackResponse)
            }
        }
    }
}
