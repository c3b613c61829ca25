/*
 * Supplies static default-argument bridges for AdEventListener callbacks. Each bridge takes the
 * listener, the explicit arguments, a bit mask and a trailing marker. It replaces every argument
 * whose bit is set with a fixed fallback, then forwards to the listener method of the same name.
 */
package ad.base

import crypto.StringDecryptor

// Default-argument entry points for AdEventListener; a set bit in mask selects the default value
abstract class AdCallbackHelper {
    /**
     * Bit 1 maps to the first defaultable parameter, 2 to the second and 4 to the third;
     * parameters without defaults, such as rewarded in onClose, have no bit.
     */
    companion object {
        @JvmStatic
        fun `onClick$default`(callback: AdEventListener, info: String?, mask: Int, marker: Any?) {
            // A non-null marker aborts with UnsupportedOperationException before the listener is
            // touched, and every bridge below repeats this check.
            if (marker != null) {
                throw UnsupportedOperationException(StringDecryptor.decrypt("", ""))
            }
            callback.onClick(if ((mask and 1) != 0) "" else info)
        }

        @JvmStatic
        fun `onClose$default`(callback: AdEventListener, rewarded: Boolean, info: String?, mask: Int, marker: Any?) {
            if (marker != null) {
                throw UnsupportedOperationException(StringDecryptor.decrypt("", ""))
            }
            // Here bit 2 selects info because rewarded takes no bit, so mask 1 leaves info
            // unchanged.
            callback.onClose(rewarded, if ((mask and 2) != 0) "" else info)
        }

        @JvmStatic
        fun `onCompleted$default`(callback: AdEventListener, info: String?, mask: Int, marker: Any?) {
            if (marker != null) {
                throw UnsupportedOperationException(StringDecryptor.decrypt("", ""))
            }
            callback.onCompleted(if ((mask and 1) != 0) "" else info)
        }

        @JvmStatic
        fun `onFillFailed$default`(
            callback: AdEventListener,
            code: Int?,
            message: String?,
            value: Float?,
            mask: Int,
            marker: Any?
        ) {
            if (marker != null) {
                throw UnsupportedOperationException(StringDecryptor.decrypt("", ""))
            }
            // Example: mask 5 sends code 0, keeps message as passed and sends value 0.0f.
            callback.onFillFailed(
                if ((mask and 1) != 0) 0 else code,
                if ((mask and 2) != 0) "" else message,
                if ((mask and 4) != 0) 0.0f else value
            )
        }

        @JvmStatic
        fun `onShow$default`(callback: AdEventListener, info: String?, mask: Int, marker: Any?) {
            if (marker != null) {
                throw UnsupportedOperationException(StringDecryptor.decrypt("", ""))
            }
            callback.onShow(if ((mask and 1) != 0) "" else info)
        }

        @JvmStatic
        fun `onShowFailed$default`(
            callback: AdEventListener,
            code: Int?,
            message: String?,
            info: String?,
            mask: Int,
            marker: Any?
        ) {
            if (marker != null) {
                throw UnsupportedOperationException(StringDecryptor.decrypt("", ""))
            }
            // Uses the same three-bit scheme: mask 7 replaces code with 0 and both strings with
            // empty strings, while mask 0 forwards all three unchanged.
            callback.onShowFailed(
                if ((mask and 1) != 0) 0 else code,
                if ((mask and 2) != 0) "" else message,
                if ((mask and 4) != 0) "" else info
            )
        }
    }
}
