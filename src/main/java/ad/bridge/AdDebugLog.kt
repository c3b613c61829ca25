/*
 * Passes the text and key through StringDecryptor.decrypt, appends the builder's contents and logs
 * the result through Logger2, so nothing prints while logging is off.
 */
package ad.bridge

import app.share.Logger2
import crypto.StringDecryptor

/**
 * Logs a hidden text with the details that follow it.
 */
object AdDebugLog {
    @JvmStatic
    fun log(text: String, key: String, builder: StringBuilder) {
        Logger2.log(StringDecryptor.decrypt(text, key) + builder)
    }

    @JvmStatic
    fun adAnalysis(text: String, key: String, builder: StringBuilder) = log(text, key, builder)
}
