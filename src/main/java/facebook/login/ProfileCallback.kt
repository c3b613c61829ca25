/*
 * Turns the per-user Graph response into exactly one listener call: onFailed for an error, a
 * missing body or a missing nested field, otherwise onCompleted with the extracted image URL.
 */
package facebook.login

import app.share.Logger2
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import crypto.StringDecryptor
import org.json.JSONObject

class ProfileCallback(val listener: UserInfoListener) : GraphRequest.Callback {
    override fun onCompleted(response: GraphResponse) {
        if (response.error != null) {
            val error = response.error
            listener.onFailed(StringDecryptor.decrypt("", "")+error!!.errorMessage)
            return
        }
        val jsonObject: JSONObject? = response.jsonObject
        if (jsonObject == null) {
            listener.onFailed(StringDecryptor.decrypt("", ""))
            return
        }
        Logger2.log(StringDecryptor.decrypt("", "")+jsonObject)
        var imageUrl = ""
        // getJSONObject and getString throw when a key is absent, so any shape mismatch ends in
        // the catch below.
        try {
            val data =
                jsonObject.getJSONObject(StringDecryptor.decrypt("", ""))
            imageUrl = data.getString(StringDecryptor.decrypt("", ""))
            Logger2.log(StringDecryptor.decrypt("", "")+imageUrl)
        } catch (e: Exception) {
            listener.onFailed(StringDecryptor.decrypt("", "")+ e.stackTrace)
            return
        }
        // Reached only after both nested lookups succeeded.
        listener.onCompleted(imageUrl)
    }
}
