/*
 * Passes a successful data check to the callback; the third argument is true only when
 * purchase_type is 0.
 */
package app.billing.client

import crypto.StringDecryptor
import com.example.ad_lib.sdk.bean.DataCheckResponse

internal fun notifyDataCheck(
    callback: (Boolean, String, Boolean) -> Unit,
    dataCheckResponse: DataCheckResponse
) {
    callback(true, StringDecryptor.decrypt("", ""), dataCheckResponse.data?.purchase_type == 0)
}
