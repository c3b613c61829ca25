/*
 * Maps a business name to its AdFactory by comparing it with decrypted constants in order; the
 * first match wins, and an unrecognised name yields null.
 */
package ad.base

import crypto.StringDecryptor
import adapters.applovin.AppLovinProvider
import ads.adapter.AdRevenueAdapter
import com.example.ad_lib.ad.odeeo.OdeeoBusiness

internal class AdBusinessResolver : AdBusinessProvider {
    override fun getAdBusiness(businessName: String): AdFactory? = when (businessName) {
        StringDecryptor.decrypt("", "") -> AppLovinProvider.instance
        StringDecryptor.decrypt("", "") -> AdRevenueAdapter
        StringDecryptor.decrypt("", "") -> OdeeoBusiness
        else -> null
    }
}
