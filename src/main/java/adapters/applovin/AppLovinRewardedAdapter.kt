/*
 * Wraps an AppLovin MAX rewarded ad in the Ad base class. load stores the position and listener.
 * It returns early when an ad is ready or a load is already running. Otherwise it arms the
 * timeout, marks LOADING, builds a MaxRewardedAd for the current activity with a callback and a
 * revenue listener, and starts loading on the UI thread. show plays the ad only when isReady, and
 * otherwise reports onShowFailed.
 */
package adapters.applovin

import ad.base.AdEventListener
import ad.base.AdLoadType
import ad.base.Ad
import ad.bridge.AdManager2
import crypto.StringDecryptor
import app.share.AdapterBase
import app.share.Logger2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxRewardedAd

internal class AppLovinRewardedAdapter : Ad() {

    /**
     * AppLovin Rewarded [rewardedAd] Ad 对象
     */
    private var rewardedAd: MaxRewardedAd? = null

    var loadPending: Boolean = false

    override fun getAdType(): String = StringDecryptor.decrypt(
        "",
        ""
    )

    override fun reLoadAd() {
        load(mAdPosition, mAdListener)
    }

    override fun isReady(): Boolean {
        // False until load has created an instance and the SDK reports that instance as loaded.
        return rewardedAd != null && rewardedAd!!.isReady
    }

    override fun show(cacheId: String) {
        if (!isReady()) {
            if (mAdListener != null) {
                // 提示无广告()
                mAdListener!!.onShowFailed(
                    999999,
                    StringDecryptor.decrypt("", "")
                )
            }
            return
        }
        rewardedAd?.showAd()
    }

    override fun load(cacheId: String, listener: AdEventListener?) {
        // Stored before the early returns below, so even a call that loads nothing replaces the
        // position and listener.
        mAdPosition = cacheId
        mAdListener = listener

        // 检查是否存在有效缓存广告
        if (isReady()) {
            Logger2.log(StringDecryptor.decrypt(
                "",
                ""
            ))
            return
        }

        // 检查是否正在加载广告
        if (mAdLoadType == AdLoadType.LOADING) {
            Logger2.log(StringDecryptor.decrypt(
                "",
                ""
            ))
            return
        }

        // The timeout is armed before the activity check, so the null-activity branch has to stop
        // it again.
        startAdLoadTimeOut()
        mAdLoadType = AdLoadType.LOADING
        // 记录广告开始加载时间
        mStartLoadTimeMills = System.currentTimeMillis()
        val activity = AdManager2.activityRef.get()
        // 防止 activity 已经被回收的问题
        if (activity == null) {
            stopAdLoadTimeOut()//异常情况取消超时

            // 通知广告加载失败
            if (mAdListener != null) {
                mAdListener!!.onFillFailed(
                    999999,
                    StringDecryptor.decrypt("", "")
                )
            }
            return
        }

        // 创建广告实例
        rewardedAd = MaxRewardedAd.getInstance(mAdPosition, activity)
        rewardedAd?.setListener(RewardedAdListener(this))
        rewardedAd?.setRevenueListener { revenueAd: MaxAd ->  AppLovinProvider.instance.trackAC3(revenueAd)}
        // onLoad fires as soon as loadAd is issued, before the SDK reports any result.
        AdapterBase.runOnUIThread { rewardedAd?.loadAd() ; mAdListener?.onLoad() }
    }

    override fun destroy() {
        rewardedAd?.destroy()
    }
}
