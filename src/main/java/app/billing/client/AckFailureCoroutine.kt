/*
 * When run, reports an acknowledgement failure to BillingClient.instance with code -1 and a
 * message that ends with the wrapped exception's text.
 */
package app.billing.client

import crypto.StringDecryptor
import java.io.IOException

class AckFailureCoroutine(private val error: IOException) {
    suspend fun run() {
        val message = StringDecryptor.decrypt(
            "",
            ""
        ) + error.message

        // 通知确认失败
        BillingClient.instance.notifyAckFailure(-1, message)
    }
}
