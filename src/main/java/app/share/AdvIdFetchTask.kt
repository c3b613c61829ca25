/*
 * Resolves a device identifier into DeviceIdHelper.gaId. It asks Google Play services for the
 * advertising id, and when that id is empty or equals a StringDecryptor.decrypt value, it reuses
 * an id saved in PreferenceStore or generates and saves a new one through DeviceIdHelper. The
 * caller's Ref.ObjectRef receives the raw advertising id, possibly null, before the fallback runs,
 * so it never holds the fallback id. AnalyticsTracker.login() runs only after gaId is set.
 */
package app.share

import ad.bridge.AdDebugLog
import android.content.Context
import android.text.TextUtils
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import crypto.StringDecryptor
import java.io.IOException
import kotlin.jvm.internal.Ref

class AdvIdFetchTask constructor(context: Context, ref: Ref.ObjectRef<String?>) {
    private val context: Context
    private val idRef: Ref.ObjectRef<String?>

    init {
        this.context = context
        this.idRef = ref
    }

    /**
     * getAdvertisingIdInfo blocks, and Play services rejects it on the main thread; that rejection
     * lands in the generic catch and leads to the fallback path.
     */
    fun fetch() {
        var info: AdvertisingIdClient.Info? = null
        try {
            info = AdvertisingIdClient.getAdvertisingIdInfo(context)
        } catch (e: IOException) {
            Logger2.log(StringDecryptor.decrypt("", ""))
        } catch (e: GooglePlayServicesNotAvailableException) {
            Logger2.log(StringDecryptor.decrypt("", ""))
        } catch (e: Exception) {
            Logger2.log(StringDecryptor.decrypt("", "") + e)
        }

        AdDebugLog.log("", "", StringBuilder().append(StringDecryptor.decrypt("", "")).append(info?.id
        ).append(StringDecryptor.decrypt("", "")).append(info?.isLimitAdTrackingEnabled))
        // info stays null when any exception was caught, so element becomes null and the fallback
        // branch below is taken.
        this.idRef.element = info?.id
        // Without a usable advertising id, fall back to the stored id or a newly generated one
        if (TextUtils.isEmpty(idRef.element) || StringDecryptor.decrypt("", "") == idRef.element) {
            val string: String =
                PreferenceStore.getInstance().getString(StringDecryptor.decrypt("", ""), "")
            if (TextUtils.isEmpty(string) || StringDecryptor.decrypt("", "") == string) {
                val uniqueId: String = DeviceIdHelper.generateUniqueId(context)
                DeviceIdHelper.gaId = uniqueId
                PreferenceStore.getInstance().save(
                    StringDecryptor.decrypt("", ""), uniqueId
                )
            } else {
                DeviceIdHelper.gaId = string
            }
            AdDebugLog.log("", "", StringBuilder().append(StringDecryptor.decrypt("", "")).append(DeviceIdHelper.gaId))
        } else {
            // element is non-empty here, so the non-null cast holds; saving it lets a later run
            // without an advertising id reuse this value.
            DeviceIdHelper.gaId = idRef.element as String
            PreferenceStore.getInstance().save(
                StringDecryptor.decrypt("", ""), idRef.element
            )
        }
        AnalyticsTracker.login()
    }
}
