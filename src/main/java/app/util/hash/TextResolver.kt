package app.util.hash

import crypto.StringDecryptor
import kotlin.jvm.internal.Intrinsics
import kotlinx.serialization.encoding.Encoder

object TextResolver {
    // Null-checks the encoder under a decrypted parameter name, then returns the second decrypted string
    @JvmStatic
    fun resolveText(prefKey: String, secret: String, encode: Encoder?, el: String, text: String): String {
        Intrinsics.checkNotNullParameter(encode, StringDecryptor.decrypt(prefKey, secret))
        return StringDecryptor.decrypt(el, text)
    }
}
