/*
 * Reports a failed verification to the billing client, with the HTTP status as the failure code
 * and a fixed text.
 */
package app.billing.client

import crypto.StringDecryptor
import okhttp3.Response

internal suspend fun notifyVerifyError(
    response: Response,
    callback: (Boolean, String, Boolean) -> Unit
) {
    BillingClient.instance.notifyVerifyFailure(
        response.code,
        callback,
        StringDecryptor.decrypt("", "")
    )
}
