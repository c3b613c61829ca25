/*
 * Applies the user's CCPA choice to AppLovin, both TradPlus entry points and Facebook's data
 * processing options. It stores one of two values in the default shared preferences, then starts
 * ad initialisation and saves true under a PreferenceStore key. The same isAgree value is passed
 * straight through as every SDK's do-not-sell flag.
 */
package ad.bridge

import android.content.SharedPreferences
import android.preference.PreferenceManager
import app.share.Logger2
import app.share.PreferenceStore
import com.applovin.sdk.AppLovinPrivacySettings
import com.example.ad_lib.sdk.bean.WCallback
import com.facebook.ads.AdSettings
import com.tradplus.ads.base.TradPlus
import com.tradplus.ads.open.TradPlusSdk
import consent.IpConsentManager
import crypto.StringDecryptor as Decryptor

class CcpaConsentCallback : WCallback<Boolean> {
    override fun onCall(isAgree: Boolean) {
        Logger2.log(Decryptor.decrypt("", "") + isAgree)
        AppLovinPrivacySettings.setDoNotSell(isAgree, AdManager2.mApplication)

        //隐私设置.
        val preferenceManager: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(
            AdManager2.mApplication
        )

        //TradPlus CCPA
        TradPlusSdk.setCCPADoNotSell(AdManager2.mApplication, isAgree)
        TradPlus.setCCPADoNotSell(AdManager2.mApplication, isAgree)


        // When isAgree is true, Facebook gets an empty options array. Otherwise it gets three
        // options, the last being a province code that IpConsentManager derives from a stored
        // string, which defaults to "" when absent.
        if (isAgree) {
            AdSettings.setDataProcessingOptions(arrayOfNulls<String>(0))
            preferenceManager.edit()
                .putString(
                    Decryptor.decrypt("", ""),
                    Decryptor.decrypt("", "")
                )
                .apply()
        } else {
            AdSettings.setDataProcessingOptions(
                arrayOf<String?>(
                    Decryptor.decrypt("", ""),
                    Decryptor.decrypt("", ""),
                    IpConsentManager.getProvinceCode(PreferenceStore.getInstance().getString(Decryptor.decrypt("", ""), ""))
                )
            )
            preferenceManager.edit()
                .putString(
                    Decryptor.decrypt("", ""),
                    Decryptor.decrypt("", "")
                )
                .apply()
        }

        // Ad initialisation starts only after every SDK privacy setting above is applied; the
        // preference write uses apply, so it completes asynchronously.
        AdManager2.initAd()

        PreferenceStore.getInstance().save(Decryptor.decrypt("", ""), true)
    }
}
