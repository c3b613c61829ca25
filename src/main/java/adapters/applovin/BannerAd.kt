/*
 * Wraps an AppLovin MAX banner view. load builds a fresh MaxAdView, BannerAdListener marks it
 * loaded and calls show, and show posts an attach onto the activity's content view.
 * AdManager.mIsBannerNeedShow says whether the banner is wanted: it drives auto-refresh and
 * decides whether revenue is reported at once or held in loadedAd until the view is attached.
 * hideBanner removes the view and resets the state, so the next load starts again from IDLE.
 */
package adapters.applovin

import ad.base.AdEventListener
import ad.base.AdLoadType
import ad.base.BannerAdObject
import ad.bridge.AdManager
import ad.bridge.AdManager2
import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import app.share.Logger2
import app.share.AdapterBase
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import crypto.StringDecryptor

class BannerAd: BannerAdObject() {

    var adView: MaxAdView? = null
    /**
     * Impression still waiting for revenue reporting. It is set when revenue arrives while the
     * banner is not wanted, and cleared once attachBanner reports it.
     */
    var loadedAd: MaxAd? = null
    /**
     * BannerAdListener sets this on fill and clears it on failure or hide, and removal also clears
     * it. isReady needs it together with a non-null adView.
     */
    var isLoaded: Boolean = false

    companion object {
        fun trackRevenue(banner: BannerAd, maxAd: MaxAd) {
            // The impression is stored first, so a banner that is not wanted keeps it for later.
            // If the banner is wanted, it is cleared and reported right away, so each impression
            // is tracked once.
            banner.loadedAd = maxAd
            if (AdManager.mIsBannerNeedShow){
                banner.loadedAd = null
                AppLovinProvider.instance.trackAdRevenue(
                    mediationId = 3,
                    network = maxAd.networkName ?: StringDecryptor.decrypt("", ""),
                    revenue = maxAd.revenue,
                    adUnitId = maxAd.adUnitId ?: StringDecryptor.decrypt("", ""),
                    adUnitName = maxAd.placement ?: StringDecryptor.decrypt("", ""),
                    adFormat = maxAd.format.label
                )
                AppLovinProvider.instance.trackAC3(maxAd)
            }
        }

        fun loadAdInternal(banner: BannerAd, listener: AdEventListener?) {
            banner.setAutoRefresh(
                payout = AdManager.mIsBannerNeedShow
            )
            // onLoad is reported as soon as the request is issued, not when the ad fills.
            banner.adView?.loadAd()
            listener?.onLoad()
        }

        fun attachBanner(activity: Activity, banner: BannerAd, rootView: ViewGroup){
            val heightPx = AppLovinSdkUtils.dpToPx(
                activity,
                50
            )
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                heightPx
            )
            // A bannerLocation of 0 puts the 50 dp strip at the bottom; any other value puts it at
            // the top.
            layoutParams.gravity = if (AdManager.bannerLocation == 0)
                Gravity.BOTTOM else Gravity.TOP
            banner.adView?.layoutParams = layoutParams
            // A view that already has a parent cannot be added again, so an attached banner is
            // left alone.
            if (banner.adView?.parent == null){
                banner.adView?.let {
                    rootView.addView(it)
                    banner.mAdListener?.onShow()
                    banner.loadedAd?.let { maxAd ->
                        banner.loadedAd = null
                        AppLovinProvider.instance.trackAdRevenue(
                            mediationId = 3,
                            network = maxAd.networkName ?: StringDecryptor.decrypt("", ""),
                            revenue = maxAd.revenue,
                            adUnitId = maxAd.adUnitId ?: StringDecryptor.decrypt("", ""),
                            adUnitName = maxAd.placement ?: StringDecryptor.decrypt("", ""),
                            adFormat = maxAd.format.label
                        )
                        AppLovinProvider.instance.trackAC3(maxAd)
                    }
                }
            }
        }

        fun removeBannerViews(rootView: ViewGroup, banner: BannerAd) {
            // The children are copied to a list first because views are removed during the
            // iteration.
            rootView.children.toList().forEach { child ->
                if (child is MaxAdView && child.isShown) {
                    rootView.removeView(child)
                    banner.adView?.destroy()
                    banner.isLoaded = false
                    banner.mAdLoadType = AdLoadType.IDLE
                    banner.adView = null
                    banner.mAdListener?.onClose(false, StringDecryptor.decrypt("", ""))
                }
            }
        }
    }

    override fun load(adPosition: String, listener: AdEventListener?) {
        mAdPosition = adPosition
        mAdListener = listener

        // Prevent multiple load initiations
        if (isReady()) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }

        // A request already in flight is not repeated; BannerAdListener later moves the state to
        // LOADED or IDLE.
        if (mAdLoadType == AdLoadType.LOADING) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }

        startAdLoadTimeOut()
        mAdLoadType = AdLoadType.LOADING

        mStartLoadTimeMills = System.currentTimeMillis()

        // Any previous view is destroyed and replaced, and mAdPosition is passed as the MAX ad
        // unit id.
        adView?.destroy()
        adView = MaxAdView(mAdPosition, AdManager2.mApplication).apply {
            setListener(BannerAdListener(this@BannerAd, listener))
        }

        adView?.setRevenueListener { maxAd ->
            trackRevenue(this, maxAd)
        }

        AdapterBase.runOnUIThread {
            loadAdInternal(this, listener)
        }
    }

    override fun show(placement: String) {
        if (!AdManager.mIsBannerNeedShow) return
        // The flag is true at this point, so this call always starts auto-refresh.
        setAutoRefresh(payout = AdManager.mIsBannerNeedShow)
        (AdManager2.activityRef.get() as? Activity)?.let { activity ->
            if (isReady()) {
                // The attach is posted to the content view's queue, so it runs after the current
                // pass; a view that is already visible is skipped.
                if (adView != null && !adView!!.isShown) {
                    val rootView = activity.findViewById<ViewGroup>(android.R.id.content)
                    rootView?.let { view ->
                        view.post {
                            attachBanner(activity, this, view)
                        }
                    }
                }
            }
        }
    }

    override fun reLoadAd() {
        load(mAdPosition, mAdListener)
    }

    override fun destroy() {
        adView?.destroy()
    }

    /**
     * A ready banner also moves mAdLoadType to LOADED as a side effect of this check.
     */
    override fun isReady(): Boolean {
        val ready = adView != null && isLoaded
        if (ready) {
            mAdLoadType = AdLoadType.LOADED
        }
        return ready
    }

    override fun hideBanner() {
        // Auto-refresh follows the flag, so hiding the banner while it is still wanted keeps it
        // refreshing.
        setAutoRefresh(payout = AdManager.mIsBannerNeedShow)
        (AdManager2.activityRef.get() as? Activity)?.let { activity ->
            val rootView = activity.findViewById<ViewGroup>(android.R.id.content)
            rootView?.post {
                removeBannerViews(rootView,this)
            }
        }
    }

    override fun getAdType(): String {
        return StringDecryptor.decrypt("", "")
    }

    fun setAutoRefresh(payout: Boolean){
        // Both branches set an extra parameter before starting or stopping MAX auto-refresh. With
        // a null adView, nothing happens.
        if (payout) {
            adView?.setExtraParameter(
                StringDecryptor.decrypt("", ""),
                StringDecryptor.decrypt("", "")
            )
            adView?.startAutoRefresh()
        } else {
            adView?.setExtraParameter(
                StringDecryptor.decrypt("", ""),
                StringDecryptor.decrypt("", "")
            )
            adView?.stopAutoRefresh()
        }
    }

}
