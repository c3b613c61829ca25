/*
 * Formats the current local date-time with one DateTimeFormatter, built once from a
 * StringDecryptor.decrypt pattern and shared as a JVM static field.
 */
package app.share

import crypto.StringDecryptor
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object DateTimeHelper {
    @JvmField
    val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern(
        StringDecryptor.decrypt("", "")
    )

    fun getDateFormatString(): String {
        val format: String = LocalDateTime.now().format(formatter)
        return format
    }
}
