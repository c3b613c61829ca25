/*
 * Returns the shared decryptor's result for key and dispatchType; element, property and activity
 * have no effect on the result.
 */
package ad.bridge

import android.app.Activity
import crypto.StringDecryptor as Decryptor

object ActivityDecryptHelper {
    @JvmStatic
    fun decryptWithActivity(
        element: String,
        property: String,
        activity: Activity,
        key: String,
        dispatchType: String
    ): String {
        val decryptedValue = Decryptor.decrypt(key, dispatchType)
        return decryptedValue
    }
}
