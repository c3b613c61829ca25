/*
 * Derives a device identifier and exposes a cached advertising id. generateUniqueId picks the
 * build serial, then the secure-settings id, then a random UUID, logs all candidates, and returns
 * the hex string of a digest of the choice. getAdvertisingIdInfoAsyn starts an AdvIdFetchTask on
 * the IO dispatcher without waiting for it. getGaId serves gaId and reloads it from
 * PreferenceStore while it is null or empty.
 */
package app.share

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import crypto.StringDecryptor
import java.security.MessageDigest
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

object DeviceIdHelper {

    /**
     * Internal, so other code in the module can write it; getGaId only reads preferences when this
     * is null or empty.
     */
    internal var gaId: String? = null

    /**
     * Runs once, when the object is first used; the returned value is not kept.
     */
    init {
        StringDecryptor.decrypt("", "")
    }

    fun generateUniqueId(context: Context): String {
        // 获取设备ID
        val androidId =
            Settings.Secure.getString(
                context.contentResolver,
                StringDecryptor.decrypt("", "")
            )

        // 获取Build.SERIAL信息
        val serial = Build.SERIAL

        // 获取UUID标识
        val uuid = UUID.randomUUID().toString()

        // 生成标识
        var uniqueID: String =
            if (!TextUtils.isEmpty(serial) && StringDecryptor.decrypt("", "") != serial) {
                // The serial is used only when it is non-empty and differs from a decrypted value;
                // otherwise the settings id is checked the same way.
                serial
            } else if (!TextUtils.isEmpty(androidId) && StringDecryptor.decrypt("", "") != androidId) {
                androidId
            } else {
                // With neither id usable, a fresh UUID is hashed, so repeated calls return
                // different ids.
                uuid
            }

        // Each candidate and the final choice are logged after their own decrypted label.
        Logger2.log(StringDecryptor.decrypt("", "") + androidId + StringDecryptor.decrypt("", "") + serial + StringDecryptor.decrypt("", "") + uuid + StringDecryptor.decrypt("", "") + uniqueID)

        // If the algorithm lookup or hashing throws, the catch keeps uniqueID as the raw serial,
        // settings id or UUID.
        try {
            var md5 = MessageDigest.getInstance(StringDecryptor.decrypt("", ""))
            var digestBytes = md5.digest(uniqueID.toByteArray())
            // The empty separator, prefix and postfix join the formatted bytes back to back.
            uniqueID = digestBytes.joinToString("", "", "") { toHexByte(it) }

        } catch (e: Exception) {
        }

        return uniqueID
    }

    /**
     * Formats a single digest byte with a decrypted format pattern.
     */
    private fun toHexByte(b: Byte): CharSequence {
        return StringDecryptor.decrypt("", "").format(b)
    }


    /**
     * A new scope is created on each call and not kept, so the call returns at once and the fetch
     * runs independently.
     */
    fun getAdvertisingIdInfoAsyn(context: Context) {
        val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
        scope.launch(context = Dispatchers.IO) {
            AdvIdFetchTask(context, Ref.ObjectRef()).fetch()
        }
    }

    /**
     * 获取GAID
     */
    fun getGaId(): String? {
        // When the stored value is also empty, gaId stays empty and the next call reads
        // preferences again.
        if (TextUtils.isEmpty(gaId)) {
            gaId =
                PreferenceStore.getInstance().getString(StringDecryptor.decrypt("", ""), "")
        }
        return gaId
    }

}
