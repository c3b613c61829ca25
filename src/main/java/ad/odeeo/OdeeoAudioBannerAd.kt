/*
 * Loads and shows an Odeeo audio banner. load creates a fresh AdUnit bound to the current
 * activity, with OdeeoBannerAdListener relaying SDK events, and starts a standard request. show
 * positions the banner from AdManager.audioPosMap and plays it only when the unit reports an ad
 * available.
 */
package ad.odeeo

import ad.base.Ad
import ad.base.AdEventListener
import ad.bridge.AdManager
import ad.bridge.AdManager2
import android.text.TextUtils
import io.odeeo.sdk.AdPosition
import io.odeeo.sdk.AdUnit
import crypto.StringDecryptor

class OdeeoAudioBannerAd : Ad() {
    private var adUnit: AdUnit? = null

    override fun load(adPosition: String, adListener: AdEventListener?) {
        // An empty position returns before the listener is stored, so the caller gets no callback
        // at all.
        if (TextUtils.isEmpty(adPosition))
            return
        this.mAdPosition = adPosition
        this.mAdListener = adListener
        // The activity reference may have been cleared; in that case the load timeout is stopped
        // and a fill failure with code 999999 is reported.
        val activity = AdManager2.activityRef.get()
        if (activity != null) {
            adUnit = AdUnit(
                activity,
                AdUnit.PlacementType.AudioBannerAd,
                OdeeoBannerAdListener(adListener,this),
                adPosition
            )
            adUnit?.loadAd(AdUnit.RequestType.STANDARD)
            // onLoad fires right after the request starts, not when it completes; fill arrives
            // later through the listener's availability callback.
            mAdListener?.onLoad()
        } else {
            stopAdLoadTimeOut()
            mAdListener?.onFillFailed(
                999999,
                StringDecryptor.decrypt("", "")
            )
        }
    }

    override fun show(adPosition: String) {
        if (adUnit?.isAdAvailable() == true) {
            // Falls back to bottom centre when nothing is mapped for this type. A mapped value
            // must be a BannerPosition, or the cast throws. The adPosition argument is not used
            // here.
            var pos = AdManager.audioPosMap[getAdType()] ?: AdPosition.BannerPosition.BottomCenter
            adUnit?.setBannerPosition(pos as AdPosition.BannerPosition)
            adUnit?.showAd()
        }
    }

    override fun destroy() {
    }

    override fun isReady(): Boolean {
        return adUnit?.isAdAvailable() ?: false
    }

    override fun reLoadAd() {
    }

    override fun getAdType(): String {
        return StringDecryptor.decrypt("", "")
    }
}
