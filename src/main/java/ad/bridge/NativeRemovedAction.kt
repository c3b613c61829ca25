/*
 * Runs when a native ad is removed: it records a close, notifies the app callback if one is set,
 * and always returns true.
 */
package ad.bridge

import app.share.AdConstants
import app.share.AnalyticsTracker

class NativeRemovedAction : Function1<Boolean, Boolean> {
    override fun invoke(removed: Boolean): Boolean {
        AnalyticsTracker.trackAdNative(
            adStatus = AdConstants.CLOSE,
        )
        AdManager2.mWCommercialAdCallBack?.onNativeRemoved()
        return true
    }
}
