/*
 * Reports a failed HTTP acknowledgement, using its status as both the failure code and the text
 * suffix.
 */
package app.billing.client

import crypto.StringDecryptor
import okhttp3.Response

internal suspend fun notifyAckHttpError(response: Response) {
    BillingClient.instance.notifyAckFailure(response.code, "${StringDecryptor.decrypt("", "")}${response.code}")
}
