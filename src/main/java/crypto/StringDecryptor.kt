/*
 * Both arguments are ignored, and callers get back their text unchanged.
 */
package crypto

/**
 * Stands where the code hides its own strings: it decodes nothing and returns the text it is given.
 */
object StringDecryptor {
    @JvmStatic
    fun decrypt(text: String, key: String): String = text
}
