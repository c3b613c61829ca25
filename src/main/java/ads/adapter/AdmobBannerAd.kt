/*
 * Wraps an AdMob adaptive banner as a BannerAdObject. load builds a fresh AdView for the activity
 * in AdManager2.activityRef, sizes it to the window width and requests an ad on the UI thread.
 * BannerAdListener reports the result back by setting adLoaded and mAdLoadType, and on success
 * calls show. show attaches the view to the activity's content root, and hideBanner later detaches
 * and destroys it. Each paid event from the view bumps a stored counter and forwards the revenue
 * to analytics, AdRevenueAdapter, Adjust and AdImpressionTracker.
 */
package ads.adapter

import ad.base.AdEventListener
import ad.base.AdLoadType
import ad.base.BannerAdObject
import ad.bridge.AdManager
import ad.bridge.AdManager2
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import app.share.AdapterBase
import app.share.AnalyticsTracker
import app.share.Logger2
import app.share.PreferenceStore
import app.share.ScreenUtils
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.gson.Gson
import crypto.StringDecryptor
import facebook.login.AdImpressionTracker
import java.util.UUID

class AdmobBannerAd : BannerAdObject() {
    /**
     * The current view; it is replaced on every load that reaches view creation and set to null by
     * hideBanner.
     */
    var adView: AdView? = null
    /**
     * Set by BannerAdListener on load success or failure and cleared by hideBanner; isReady needs
     * it true together with a non-null adView.
     */
    var adLoaded = false

    override fun getAdType(): String
        = StringDecryptor.decrypt("", "")

    override fun destroy() {
        adView?.destroy()
    }

    override fun isReady(): Boolean {
        // isReady also raises mAdLoadType to LOADED as a side effect, so calling it is not a pure
        // query.
        val x = adView != null && adLoaded
        if (x) {
            mAdLoadType = AdLoadType.LOADED
        }
        return x
    }

    override fun hideBanner() {
        val activity = AdManager2.activityRef.get()
        if (activity != null) {
            val root = activity.findViewById<ViewGroup?>(android.R.id.content)
            if (root != null) {
                root.post {
                    // Copying the children to a list first lets removeView run inside the loop
                    // without altering the sequence being iterated.
                    for (child in root.children.toList()) {
                        if (child is AdView) {
                            // Only a banner that is currently shown is removed; an attached but
                            // hidden AdView is left in place and this object's state is untouched.
                            if (child.isShown) {
                                root.removeView(child)
                                child.destroy()
                                adLoaded = false
                                mAdLoadType = AdLoadType.NONE
                                adView = null
                                mAdListener?.onClose(false, StringDecryptor.decrypt("", ""))
                            }
                        }
                    }
                }
            }
        }
    }

    override fun load(adPosition: String, adEventListener: AdEventListener?) {
        this.mAdPosition = adPosition
        this.mAdListener = adEventListener
        // There are three early exits: an empty position id, a banner that is already loaded, and
        // a load already in progress.
        if (adPosition.isEmpty()) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }
        if (isReady()) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }
        if (mAdLoadType == AdLoadType.LOADING) {
            Logger2.log(StringDecryptor.decrypt("", ""))
            return
        }
        // The timeout starts before the state becomes LOADING; BannerAdListener stops it on both
        // success and failure.
        startAdLoadTimeOut()
        mAdLoadType = AdLoadType.LOADING
        mStartLoadTimeMills = System.currentTimeMillis()
        val activity = AdManager2.activityRef.get()
        // With no activity nothing is requested, but mAdLoadType has already been set to LOADING.
        if (activity != null) {
            val adView = AdView(activity)
            adView.adUnitId = adPosition
            adView.adListener = BannerAdListener(adEventListener, this, adView)
            adView.setOnPaidEventListener { adValue ->
                // Paid-event counter for the banner slot (suffix 7)
                val admobImpCount = PreferenceStore.getInstance().getInt(StringDecryptor.decrypt("", "") + "7", 0) + 1
                PreferenceStore.getInstance().save(StringDecryptor.decrypt("", "") + "7", admobImpCount)
                Logger2.log(StringDecryptor.decrypt("", "") + Gson().toJson(adValue))
                // Worked example: valueMicros 2500 gives 2500 / 1000000.0 = 0.0025 currency units,
                // multiplied by 1000 to 2.5 before being passed with the incremented count.
                AnalyticsTracker.trackAdRevenue(
                    7,
                    StringDecryptor.decrypt("", ""),
                    (adValue.valueMicros / 1000000.0) * 1000,
                    adValue.currencyCode,
                    admobImpCount
                )
                AdRevenueAdapter.trackAC3(adValue)
                val responseInfo = adView.responseInfo
                val loadedAdapterResponseInfo =
                    responseInfo?.loadedAdapterResponseInfo
                val adRevenue = AdjustAdRevenue(StringDecryptor.decrypt("", ""))
                // Adjust receives the unscaled amount, which is 0.0025 in the same example.
                adRevenue.setRevenue(adValue.valueMicros / 1000000.0, adValue.currencyCode)
                // When the response has no loaded-adapter info, the network name falls back to a
                // fixed string.
                adRevenue.setAdRevenueNetwork(
                    loadedAdapterResponseInfo?.adSourceName ?: StringDecryptor.decrypt(
                        "", ""
                    )
                )
                adRevenue.addPartnerParameter(
                    StringDecryptor.decrypt("", ""),
                    StringDecryptor.decrypt("", "")
                )
                adRevenue.addPartnerParameter(
                    StringDecryptor.decrypt("", ""),
                    adView.adUnitId
                )
                Adjust.trackAdRevenue(adRevenue)
                AdImpressionTracker.trackAdImpression(
                    7,
                    adValue.valueMicros / 1000000.0
                )
            }

            val density = activity.resources.displayMetrics.density
            // Window width in pixels divided by density gives a truncated dp width; for example,
            // 1080 px at density 2.75 gives 392 dp for the anchored adaptive size.
            val adWidth = (ScreenUtils.getWindowWidth(activity) / density).toInt()

            val adSize =
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)

            adView.setAdSize(adSize)

            val finalAdView: AdView = adView
            // The previous view is destroyed before the new one takes its place, so this object
            // holds only one AdView at a time.
            this.adView?.destroy()
            this.adView = adView
            val networkExtras = AdRevenueAdapter.createNetworkExtrasBundle()
            networkExtras.putString(
                StringDecryptor.decrypt("", ""),
                if (AdManager.bannerLocation == 0) StringDecryptor.decrypt("", "") else StringDecryptor.decrypt(
                    "", ""
                )
            )
            // Each request carries a freshly generated random UUID in its network extras.
            networkExtras.putString(StringDecryptor.decrypt("", ""), UUID.randomUUID().toString())
            val build = AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, networkExtras).build()
            // onLoad fires right after loadAd is issued, before BannerAdListener reports any
            // result.
            AdapterBase.runOnUIThread {
                finalAdView.loadAd(build)
                adEventListener?.onLoad()
            }
        }
    }

    override fun reLoadAd() {
        load(mAdPosition, mAdListener)
    }

    override fun show(adPosition: String) {
        // show continues only when AdManager.mAdmobBannerNeedShow is set, an activity exists, the
        // banner is ready and its view is not already shown.
        if (!AdManager.mAdmobBannerNeedShow) return
        val activity = AdManager2.activityRef.get() ?: return
        if (!isReady()) {
            return
        }
        val v = adView
        if (v == null || v.isShown) {
            return
        }
        val root = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        root.post {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            // A bannerLocation of 0 anchors the banner to the bottom of the content root, and any
            // other value anchors it to the top.
            params.gravity = if (AdManager.bannerLocation == 0) Gravity.BOTTOM else Gravity.TOP
            adView?.layoutParams = params
            adView?.setBackgroundColor(Color.WHITE)
            adView?.visibility = View.VISIBLE
            // The view is added and onShow fires only when it has no parent; otherwise only the
            // final log runs.
            if (adView?.parent == null) {
                val view = adView
                if (view != null) {
                    root.addView(view)
                    mAdListener?.onShow()
                    Logger2.log(StringDecryptor.decrypt("", ""))
                    return@post
                }
            }
            Logger2.log(StringDecryptor.decrypt("", ""))
        }
    }
}
