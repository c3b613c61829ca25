/*
 * Reports a failed verification request to BillingClient with code -1, adding the IOException
 * message to a prefixed error text.
 */
package app.billing.client

import crypto.StringDecryptor
import java.io.IOException

suspend fun verifyFailureJob(
    onError: (Boolean, String, Boolean) -> Unit,
    e: IOException
) {
    val errorMsg = StringDecryptor.decrypt("", "") + e.message + "]"
    BillingClient.instance.notifyVerifyFailure(-1, onError, errorMsg)
}
