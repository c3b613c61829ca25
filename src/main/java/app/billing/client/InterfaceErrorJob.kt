package app.billing.client

import app.crypto.StringDecryptor
import app.share.AnalyticsTracker

suspend fun interfaceErrorJob(code: Int, message: String, callback: (Boolean, String, Boolean) -> Unit) {
    AnalyticsTracker.instance.trackInterfaceError(StringDecryptor.decrypt("", ""), code, message)

    callback(false, message, false)
}
