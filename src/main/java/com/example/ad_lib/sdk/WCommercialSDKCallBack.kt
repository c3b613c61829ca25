/*
 * Declares the listener that the host app implements and passes to registerSDKCallBack, so that
 * results for ads, billing, login, sharing, push, review and tokens come back to it. Only
 * onAdjustCallBack has a default body; an implementer must override every other method. The reward
 * and interstitial events carry an actualAdType whose default is 1 for reward and 2 for
 * interstitial.
 */
package com.example.ad_lib.sdk

import com.example.ad_lib.sdk.bean.FaceBookInfo
import com.example.ad_lib.sdk.bean.UnAckOrderBean
import com.example.ad_lib.sdk.enums.ProductType
import com.example.ad_lib.sdk.models.ProductInfo
import com.example.ad_lib.sdk.models.PurchaseInfo

import io.odeeo.sdk.AdUnit

/**
 * 回调事件
 */
interface WCommercialSDKCallBack {


    /**
     * adjust回调
     * 调整回来的成功与否
     */
    fun onAdjustCallBack(isSuccess:Boolean){}

    /**
     * 瀑布流的下发回调
     */
    fun onBMSConfigCallBack(isSuccess:Boolean,configJsonStr:String)
    /*
        Banner广告展示成功或失败回调；
     */
    fun onBannerShow()
    fun onBannerShowFail(msg:String?)
    fun onBannerRemoved()

    /*
        卡片广告展示成功或失败回调；
     */
    fun onCardAdShow()
    /**
     * Unlike onBannerShowFail, msg here is non-null, so the side that reports the failure must
     * always pass a string.
     */
    fun onCardAdShowFail(msg:String)
    fun onCardAdRemoved()


    /**
     * @param productList 请求回来的产品列表
     */
    fun onProductsFetched(productList : List<ProductInfo>)

    /**
     * [productType] 购买的产品的类型
     * [purchases] 购买成功的产品信息
     */
    fun onPurchasedProductsFetched(productType: ProductType, purchases: List<PurchaseInfo>)

    /**
     * 成功购买回调
     * @param purchases 购买信息，已经购买成功的产品信息
     */
    fun onPurchaseSuccess(purchases: PurchaseInfo)


    /**
     * 失败购买回调
     * @param productId 失败的产品
     * @param errorCode 异常值
     */
    fun onPurchaseFail(productId: String, errorCode: Int, errorTypeName:String, errorMsg: String)

    /**
     * 确认消耗后的回调
     */
    fun onAckPurchaseCallBack(isSuccess:Boolean,errorMsg:String?)


    //---------------------------------登陆--------------------------------------

    fun onFbSuccess(msg: FaceBookInfo?)
    fun onFbCancel()
    /**
     * msg may be null, so implementers cannot count on an error text.
     */
    fun onFbError(msg: String?)


    /**
     * SDK推送的回调
     */
    fun onPushMessageClick(pushId: String)


    /**
     * 激励广告观看完毕的回调，可以开始获取奖励了
     */
    fun onRewardVideoFinish(actualAdType:Int = 1)

    /**
     * Kotlin applies these interface default values when a caller omits actualAdType; overriding
     * implementations inherit them and may not restate defaults of their own.
     */
    fun onRewardVideoShowFail(msg:String?,actualAdType:Int = 1)
    fun onRewardVideoShow(actualAdType:Int = 1)
    fun  onRewardVideoClose(actualAdType:Int = 1)


    /**
     * The default here is 2 rather than the reward events' 1, so a call that omits actualAdType
     * reports interstitial type 2.
     */
    fun onInterstitialShowFail(msg:String?,actualAdType:Int = 2)
    fun onInterstitialShow(actualAdType:Int = 2)
    fun onInterstitialClose(actualAdType:Int = 2)

    /**
     * 当原生组件加载失败的时候，回调
     * [msg] 错误信息
     */
    fun onNativeShowFail(msg:String?)

    fun onNativeShow()

    /**
     * 回调：被叉
     */
    fun onNativeRemoved()


    // ---------------------------AUDIO-----------------------------
    fun onAudioShowFail(placementType: AdUnit.PlacementType,msg:String?)
    fun onAudioShow(placementType: AdUnit.PlacementType)
    /**
     * isUserRewarded lets a single close event tell a rewarded audio close apart from one that
     * earned nothing.
     */
    fun onAudioClose(placementType: AdUnit.PlacementType,isUserRewarded: Boolean)


    /**
     * [isSuccess]
     * @---if true:当前回调为成功结果,可以正常使用
     * @---if false:当前回调为失败结果，查看[errorMsg]具体错误信息
     * [errorMsg]
     */
    fun onShareCallBack(isSuccess:Boolean,errorMsg:String?)


    fun onReviewTriggerFail(errorMsg:String)



    /**
     * token and errorMsg are both nullable, so implementers should check isSuccess before relying
     * on either one.
     */
    fun onFCMTokenCallBack(isSuccess:Boolean,token:String?,errorMsg:String?)




    /**
     * The entries are UnAckOrderBean, a different type from the PurchaseInfo used in
     * onPurchasedProductsFetched and onPurchaseSuccess.
     */
    fun onUnAckPurchaseListFetched(unAckPurchaseList: List<UnAckOrderBean>)

}
