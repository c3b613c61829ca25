/*
 * Contract for an ad network backend. It is initialised with an activity and device id, reports
 * whether init succeeded, and builds one Ad subclass per format through separate factory methods.
 * createAd maps a type key to the matching factory method, so callers can request ads by key
 * alone. The nullable Ad? return type lets a backend answer null for a format.
 */
package ad.base

import android.app.Activity
import android.content.Context
import crypto.StringDecryptor

abstract class AdFactory {

    abstract fun init(activity: Activity?, yDevId: String)

    abstract fun destroy(context: Context)

    abstract fun createSplashAd(): Ad?

    abstract fun createVideoAd(): Ad?

    abstract fun createAudioIconAd(): Ad?

    abstract fun createAudioBannerAd(): Ad?

    abstract fun createAudioRewardedIconAd(): Ad?

    abstract fun createAudioRewardedBannerAd(): Ad?

    abstract fun createNativeAd(): Ad?

    abstract fun createBannerAd(): Ad?

    abstract fun createRewardAd(): Ad?

    abstract fun createInsertAd(): Ad?

    abstract fun createCustomAd(): Ad?

    abstract fun isInitSuccess(): Boolean

    /**
     * Branch conditions are not constants, so each decrypted key is compared with equals in order
     * and the first match wins. Two keys share the banner factory. A null or unmatched type yields
     * null. The method is open, so a backend can add its own keys.
     */
    open fun createAd(adType: String?): Ad? {
        return when (adType) {
            StringDecryptor.decrypt("", "") -> createSplashAd()
            StringDecryptor.decrypt("", "") -> createVideoAd()
            StringDecryptor.decrypt("", ""), StringDecryptor.decrypt("", "") -> createBannerAd()
            StringDecryptor.decrypt("", "") -> createNativeAd()
            StringDecryptor.decrypt("", "") -> createRewardAd()
            StringDecryptor.decrypt("", "") -> createInsertAd()
            StringDecryptor.decrypt("", "") -> createCustomAd()
            StringDecryptor.decrypt("", "") -> createAudioIconAd()
            StringDecryptor.decrypt("", "") -> createAudioBannerAd()
            StringDecryptor.decrypt("", "") -> createAudioRewardedIconAd()
            StringDecryptor.decrypt("", "") -> createAudioRewardedBannerAd()
            else -> null
        }
    }

}
