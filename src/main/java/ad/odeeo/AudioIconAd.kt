/*
 * Wraps the SDK's AudioIconAd placement in the app's Ad base class. load builds a new AdUnit tied
 * to the current activity and an OdeeoAdListener. show then places and sizes the icon from the
 * shared settings in AdManager and plays it. isReady and show both read availability from the
 * AdUnit, so nothing plays until load has created a unit and the SDK reports an ad available.
 */
package ad.odeeo

import ad.base.AdEventListener
import ad.base.Ad
import ad.bridge.AdManager
import ad.bridge.AdManager2
import crypto.StringDecryptor
import android.text.TextUtils
import io.odeeo.sdk.AdPosition
import io.odeeo.sdk.AdUnit

class AudioIconAd : Ad() {

    /**
     * Null until load runs with a live activity; each load replaces it, so show and isReady only
     * ever see the latest unit.
     */
    var adUnit: AdUnit? = null


    override fun getAdType(): String
        = StringDecryptor.decrypt("", "")
    override fun isReady(): Boolean
        = adUnit != null && adUnit!!.isAdAvailable

    override fun load(adPosition: String, listener: AdEventListener?) {
        // An empty placement id returns before any field is set, so the listener gets no callback
        // at all.
        if (TextUtils.isEmpty(adPosition)) {
            return
        }

        mAdPosition = adPosition
        mAdListener = listener
        // This reference can yield null; in that case no unit is built and the else branch reports
        // the failure.
        val activity = AdManager2.activityRef.get()
        if (activity != null) {
            adUnit = AdUnit(
                activity,
                AdUnit.PlacementType.AudioIconAd,
                OdeeoAdListener(listener, this),
                adPosition
            )
            adUnit?.loadAd(AdUnit.RequestType.STANDARD)
            // onLoad fires once the request is issued, not when the SDK has an ad; the fill itself
            // arrives later through the SDK listener.
            mAdListener?.onLoad()
        } else {
            // Stops the base class load timeout, then reports a fill failure with the fixed code
            // 999999.
            stopAdLoadTimeOut()
            mAdListener?.let {
                it.onFillFailed(
                    999999,
                    StringDecryptor.decrypt("", "")
                )
            }
        }
    }

    override fun show(viewGroup: String) {
        if (adUnit != null && adUnit!!.isAdAvailable) {
            // A position stored in audioPosMap under this ad type overrides the bottom-right
            // default; the cast requires any stored value to be an IconPosition.
            var position = AdManager.audioPosMap[getAdType()]
            if (position == null) {
                position = AdPosition.IconPosition.BottomRight
            }
            adUnit?.setIconPosition(position as AdPosition.IconPosition, AdManager.audioXOffset, AdManager.audioYOffset)
            adUnit?.setIconSize(AdManager.audioSize)
            adUnit?.showAd()
        }
    }

    override fun destroy() {

    }

    override fun reLoadAd() {

    }
}
