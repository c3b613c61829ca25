/*
 * Has the shape of NativeAdObject.hideNative's cleanup callback, so an AppLovin native ad is
 * placed only after the old native views are gone. The Boolean it receives is ignored. It returns
 * false only when the activity has no content view.
 */
package applovin

import ad.bridge.AdManager
import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import app.share.ScreenUtils
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.example.ad_lib.ad.max.AdMaxNativeAd

/**
 * Runs once the old native views are gone: renders the loaded ad into the view, places it in the
 * content view at the native location with the native paddings and starts the refresh timer.
 */
class CleanupListener(
    private val activity: Activity,
    private val adView: MaxNativeAdView,
    private val nativeAd: AdMaxNativeAd
) : (Boolean) -> Boolean {

    override fun invoke(removed: Boolean): Boolean {
        // Rendering comes before the content-view check, so if there is no content view the ad is
        // rendered but never placed.
        nativeAd.nativeAdLoader?.render(adView, nativeAd.loadedAd)
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return false
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // Only 0 means bottom: the test's showNative(1, 4, 2) puts the view at the top.
        params.gravity = if (AdManager.mNativeLocation == 0) Gravity.BOTTOM else Gravity.TOP
        val leftRight = ScreenUtils.dp2px(AdManager.mNativeLeftRightPadding, activity)
        val topBottom = ScreenUtils.dp2px(AdManager.mNativeTopBottomPadding, activity)
        // The same dp value goes on both sides; for example, 4 dp at density 2.0 gives 8 px left
        // and right.
        adView.setPadding(leftRight, topBottom, leftRight, topBottom)
        (adView.parent as? ViewGroup)?.removeView(adView)
        // The view is detached from any earlier parent just before this, because addView throws
        // IllegalStateException for a child that still has a parent.
        content.addView(adView, params)
        // The refresh timer starts only once the new view is in place.
        nativeAd.startRefreshTimer()
        return true
    }
}
