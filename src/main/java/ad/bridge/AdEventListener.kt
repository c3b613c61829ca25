/*
 * Receives lifecycle events for one ad placement, records most of them as statistics events
 * through AdCacheManager, and forwards show, show failure and close to the app callback held in
 * AdManager2 when that callback is set. The reported ad type string picks the forwarding branch by
 * comparison with decryptor results, and in each when block only the first matching branch runs.
 * The placement id is turned into a number with AdTypes.getAdTypeValue for the interstitial and
 * reward video callbacks. Reward video show, failure and close also hide AdManager2's loading
 * dialog. Audio show failures are also sent to AnalyticsTracker.
 */
package ad.bridge

import ad.base.Ad
import app.share.AdConstants
import app.share.AnalyticsTracker
import io.odeeo.sdk.AdUnit
import crypto.StringDecryptor as Decryptor

/**
 * placementId serves as both adType and placementId for load and fill records, since those
 * callbacks receive no ad type.
 */
class AdEventListener(@JvmField val placementId: String) : ad.base.AdEventListener {
    /**
     * Requests produce no record and no callback.
     */
    override fun onRequest() {

    }

    override fun onLoad() {
        AdCacheManager.statisticsEvent(
            adType = placementId, placementId = placementId, event = AdConstants.LOAD,
        )
    }

    /**
     * Each fill failure yields two records with the same price, code and message: FILL_FAILED
     * first, then FILL_FAILED_2.
     */
    override fun onFillFailed(errorCode: Int?, errorMsg: String?, bidPrice: Float?) {
        AdCacheManager.statisticsEvent(
            adType = placementId,
            placementId = placementId,
            event = AdConstants.FILL_FAILED,
            price = bidPrice,
            errorCode = errorCode,
            message = errorMsg,
        )
        AdCacheManager.statisticsEvent(
            adType = placementId,
            placementId = placementId,
            event = AdConstants.FILL_FAILED_2,
            price = bidPrice,
            errorCode = errorCode,
            message = errorMsg,
        )
    }

    /**
     * The ad object is not read; only the bid price goes into the record.
     */
    override fun onFill(ad: Ad?, bidPrice: Float?) {
        AdCacheManager.statisticsEvent(
            adType = placementId,
            placementId = placementId,
            event = AdConstants.FILL,
            price = bidPrice,
        )
    }

    override fun onShow(adType: String?) {
        // Recording happens inside the branches, so a type that matches none of them leaves no
        // statistics record and makes no callback.
        when (adType) {
            Decryptor.decrypt("", "") -> {
                // The interstitial callback gets the number AdTypes assigns to the placement id,
                // or 0 if the id matches no type name.
                AdManager2.mWCommercialAdCallBack?.onInterstitialShow(
                    AdTypes.getAdTypeValue(placementId),
                )
                AdCacheManager.statisticsEvent(
                    adType = adType, placementId = placementId, event = AdConstants.SHOW,
                )
            }

            // Either type in this branch is recorded as shown, but no app callback is made.
            Decryptor.decrypt("", ""), Decryptor.decrypt("", "") -> {
                AdCacheManager.statisticsEvent(
                    adType = adType, placementId = placementId, event = AdConstants.SHOW,
                )
            }

            Decryptor.decrypt("", "") -> {
                AdManager2.mWCommercialAdCallBack?.onRewardVideoShow(AdTypes.getAdTypeValue(placementId))
                AdCacheManager.statisticsEvent(
                    adType = adType, placementId = placementId, event = AdConstants.SHOW,
                )
                // The dialog is hidden after the app has been notified and the show recorded.
                AdManager2.hideLoadingDialog()
            }

            // Audio branches pass the placement type to the callback and record no statistics
            // event.
            Decryptor.decrypt("", "") -> {
                // 보상음성아이콘 출력성공
                AdManager2.mWCommercialAdCallBack?.onAudioShow(
                    AdUnit.PlacementType.RewardedAudioIconAd,
                )
            }

            Decryptor.decrypt("", "") -> {
                // 음성배너 출력성공
                AdManager2.mWCommercialAdCallBack?.onAudioShow(
                    AdUnit.PlacementType.AudioBannerAd,
                )
            }

            // Both types in this branch reach the same banner callback, with no statistics record.
            Decryptor.decrypt("", ""), Decryptor.decrypt("", "") -> {
                AdManager2.mWCommercialAdCallBack?.onBannerShow()
            }

            Decryptor.decrypt("", "") -> {
                // 보상음성배너 출력성공
                AdManager2.mWCommercialAdCallBack?.onAudioShow(
                    AdUnit.PlacementType.RewardedAudioBannerAd,
                )
            }

            Decryptor.decrypt("", "") -> {
                // 음성아이콘 출력성공
                AdManager2.mWCommercialAdCallBack?.onAudioShow(
                    AdUnit.PlacementType.AudioIconAd,
                )
            }
        }
    }

    override fun onShowFailed(errorCode: Int?, errorMsg: String?, adType: String?) {
        // The failure is recorded before the type is matched, so it is kept even when no branch
        // below matches.
        AdCacheManager.statisticsEvent(
            adType = adType,
            placementId = placementId,
            event = AdConstants.SHOW_FAILED,
            errorCode = errorCode,
            message = errorMsg,
        )

        when (adType) {
            Decryptor.decrypt("", "") -> {
                AdManager2.mWCommercialAdCallBack?.onInterstitialShowFail(
                    errorMsg,
                    AdTypes.getAdTypeValue(placementId),
                )
            }

            Decryptor.decrypt("", "") -> {
                // The native failure callback receives only the message, with no type number.
                AdManager2.mWCommercialAdCallBack?.onNativeShowFail(errorMsg)
            }

            Decryptor.decrypt("", "") -> {
                AdManager2.mWCommercialAdCallBack?.onRewardVideoShowFail(
                    errorMsg,
                    AdTypes.getAdTypeValue(placementId),
                )
                // The loading dialog is hidden on a reward video failure, just as it is on show
                // and close.
                AdManager2.hideLoadingDialog()
            }

            Decryptor.decrypt("", "") -> {
                // 보상음성아이콘 출력실패
                AdManager2.mWCommercialAdCallBack?.onAudioShowFail(
                    AdUnit.PlacementType.RewardedAudioIconAd,
                    errorMsg,
                )
                // Each audio failure branch also reports the failure to AnalyticsTracker with the
                // reported type, code and message; the other branches do not.
                AnalyticsTracker.trackAudioAd(
                    adStatus = AdConstants.SHOW_FAILED,
                    adType = adType,
                    errorCode = errorCode,
                    message = errorMsg,
                )
            }

            Decryptor.decrypt("", "") -> {
                // 음성배너 출력실패
                AdManager2.mWCommercialAdCallBack?.onAudioShowFail(
                    AdUnit.PlacementType.AudioBannerAd,
                    errorMsg,
                )
                AnalyticsTracker.trackAudioAd(
                    adStatus = AdConstants.SHOW_FAILED,
                    adType = adType,
                    errorCode = errorCode,
                    message = errorMsg,
                )
            }

            Decryptor.decrypt("", ""), Decryptor.decrypt("", "") -> {
                AdManager2.mWCommercialAdCallBack?.onBannerShowFail(errorMsg)
            }

            Decryptor.decrypt("", "") -> {
                // 보상음성배너 출력실패
                AdManager2.mWCommercialAdCallBack?.onAudioShowFail(
                    AdUnit.PlacementType.RewardedAudioBannerAd,
                    errorMsg,
                )
                AnalyticsTracker.trackAudioAd(
                    adStatus = AdConstants.SHOW_FAILED,
                    adType = adType,
                    errorCode = errorCode,
                    message = errorMsg,
                )
            }

            Decryptor.decrypt("", "") -> {
                // 음성아이콘 출력실패
                AdManager2.mWCommercialAdCallBack?.onAudioShowFail(
                    AdUnit.PlacementType.AudioIconAd,
                    errorMsg,
                )
                AnalyticsTracker.trackAudioAd(
                    adStatus = AdConstants.SHOW_FAILED,
                    adType = adType,
                    errorCode = errorCode,
                    message = errorMsg,
                )
            }
        }
    }

    /**
     * Completion is only recorded; no app callback follows.
     */
    override fun onCompleted(adType: String?) {
        AdCacheManager.statisticsEvent(
            adType = adType, placementId = placementId, event = AdConstants.COMPLETED,
        )
    }

    /**
     * Clicks are only recorded; no app callback follows.
     */
    override fun onClick(adType: String?) {
        AdCacheManager.statisticsEvent(
            adType = adType, placementId = placementId, event = AdConstants.CLICK,
        )
    }

    override fun onClose(isAccomplish: Boolean, adType: String?) {
        // The close is recorded before matching, so unmatched types still leave a record.
        AdCacheManager.statisticsEvent(
            adType = adType, placementId = placementId, event = AdConstants.CLOSE,
        )
        when (adType) {
            Decryptor.decrypt("", "") -> {
                AdManager2.mWCommercialAdCallBack?.onInterstitialClose(AdTypes.getAdTypeValue(placementId))
            }

            Decryptor.decrypt("", "") -> {
                // isAccomplish picks exactly one of the two calls: finish when true, close when
                // false.
                if (isAccomplish) {
                    AdManager2.mWCommercialAdCallBack?.onRewardVideoFinish(AdTypes.getAdTypeValue(placementId))
                } else {
                    AdManager2.mWCommercialAdCallBack?.onRewardVideoClose(AdTypes.getAdTypeValue(placementId))
                }
                AdManager2.hideLoadingDialog()
            }

            // Audio closes forward isAccomplish unchanged, together with the placement type.
            Decryptor.decrypt("", "") -> {
                // 보상음성아이콘 닫기
                AdManager2.mWCommercialAdCallBack?.onAudioClose(
                    AdUnit.PlacementType.RewardedAudioIconAd,
                    isAccomplish,
                )
            }

            Decryptor.decrypt("", "") -> {
                // 음성배너 닫기
                AdManager2.mWCommercialAdCallBack?.onAudioClose(
                    AdUnit.PlacementType.AudioBannerAd,
                    isAccomplish,
                )
            }

            Decryptor.decrypt("", "") -> {
                // 보상음성배너 닫기
                AdManager2.mWCommercialAdCallBack?.onAudioClose(
                    AdUnit.PlacementType.RewardedAudioBannerAd,
                    isAccomplish,
                )
            }

            Decryptor.decrypt("", "") -> {
                // 음성아이콘 닫기
                AdManager2.mWCommercialAdCallBack?.onAudioClose(
                    AdUnit.PlacementType.AudioIconAd,
                    isAccomplish,
                )
            }
        }
    }
}
