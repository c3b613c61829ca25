/*
 * Exposes one static call that returns the decryptor's result for key and dispatchType; element,
 * property and originalValue are not read.
 */
package ad.bridge

import crypto.StringDecryptor as Decryptor

/**
 * 解密辅助类
 */
object DecryptHelper {

    @JvmStatic
    fun decryptString(
        element: String,
        property: String,
        originalValue: String?,
        key: String,
        dispatchType: String
    ): String {
        val decryptedValue = Decryptor.decrypt(
            key,
            dispatchType,
        )
        return decryptedValue
    }
}
