/*
 * Gives the host app one static entry point that passes each call on to AdManager2: startup,
 * activity lifecycle, ad display, billing, sharing, Facebook login, push, vibration and config
 * queries. AdManager2 holds the state. Call init first so the Application is stored. Then call
 * registerSDKCallBack, which stores a soft reference to the Activity and wires up the listener.
 * Both calls go further only in the main process. The host activity must relay its lifecycle and
 * result hooks so that AdManager2 sees them. Apart from the short showAudioAd overload, which
 * fills in fixed defaults, every method is a single call to AdManager2 with no checks of its own.
 */
package com.example.ad_lib.sdk

import crypto.StringDecryptor
import ad.bridge.AdManager2
import app.share.Logger2

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent

import com.example.ad_lib.sdk.bean.FaceBookInfo
import com.example.ad_lib.sdk.enums.ShareMethod
import com.example.ad_lib.sdk.models.ProductInfo
import com.example.ad_lib.sdk.models.PurchaseInfo

import io.odeeo.sdk.AdPosition
import io.odeeo.sdk.AdUnit

import java.lang.ref.SoftReference

/**
 *     description : sdk初始化及调用api的类
 */
object WCommercialSDK {


    /**
     * [application] sdk初始化
     */
    @JvmOverloads
    fun init(application: Application , isTrackCrash :Boolean = false) {
        // The Application is stored before the process check, so secondary processes keep a
        // reference too, but only the main process runs AdManager2.init; @JvmOverloads gives Java
        // callers an init(application) form where isTrackCrash is false.
        AdManager2.mApplication = application
        if (AdManager2.isMainProcess(application)) {
            AdManager2.init(application,isTrackCrash)
        }
    }

    /**
     * [activity] 注册sdk回调事件
     * [adCallBack] 回调监听
     */
    fun registerSDKCallBack(activity: Activity, adCallBack: WCommercialSDKCallBack) {
        // A SoftReference lets the garbage collector reclaim the activity under memory pressure,
        // so code that reads it must allow for it being gone; it is set in every process, before
        // the main-process check.
        AdManager2.activityRef = SoftReference(activity)
        if (AdManager2.isMainProcess(activity)) {
            AdManager2.registerSDKCallBack(activity,adCallBack)
        }else{
            // Outside the main process the callback is never registered, so adCallBack receives no
            // events there; only a log call is made.
            Logger2.log(StringDecryptor.decrypt("", ""))
        }
    }

    /**
     * 激活态开启
     */
    fun onResume(activity: Activity) {
        AdManager2.onResume(activity)
    }

    /**
     * 后台
     * [activity]
     */
    fun onPause(activity: Activity) {
        AdManager2.onPause(activity)
    }

    /**
     * 销毁
     */
    fun onDestroy() {
        AdManager2.onDestroy()
    }

    /**
     * 展示横幅广告
     */
    fun showBannerAd() {
        AdManager2.showBannerAd()
    }

    /**
     * 隐藏广告
     */
    fun hideBannerAd() {
        AdManager2.hideBannerAd()
    }

    /**
     * 在某个位置展现
     * [location]
     */
    fun showBannerAd(location: Int) {
        AdManager2.showBannerAd(location)
    }

    /**
     * 原生广告
     * [location] 广告的显示位置
     * [leftRightPadding] 广告的左右padding
     * [topBottomPadding] 广告的上下padding
     */
    fun showNative(location: Int, leftRightPadding: Int, topBottomPadding: Int) {
        AdManager2.showNative(location, leftRightPadding, topBottomPadding)
    }

    fun hideNative() {
        AdManager2.hideNative()
    }

    /**
     * 插屏广告
     */
    fun showInterAd() {
        AdManager2.showInterAd()
    }

    /**
     * 激励视频
     */
    fun showRewardAd() {
        AdManager2.showRewardAd()
    }

    fun showMediationDebugger() {
        AdManager2.showMediationDebugger()
    }

    /**
     * [activity] 购买的activity
     * [productId] 购买的产品id
     */
    fun subscribe(activity: Activity, productId: String) {
        AdManager2.subscribe(activity, productId)
    }

    /**
     * [activity]
     * [messageIntent] 推送点击事件的intent
     */
    fun initFirebaseMessage(activity: Activity, messageIntent: Intent) {
        // The intent passed in is the one from a push-notification click, so the host should pass
        // the launching or new intent it received.
        AdManager2.initFirebaseMessage(activity, messageIntent)
    }


    fun shareMessage(shareTitle: String, shareUrl: String, shareMethod: ShareMethod) {
        AdManager2.shareMessage(shareTitle, shareUrl, shareMethod)
    }

    fun onNewIntent(intent: Intent) {
        AdManager2.onNewIntent(intent)
    }


    /**
     * data is nullable to match Android's onActivityResult, where the result intent may be absent.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AdManager2.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 对应Facebook登录
     */
    fun loginFB() {
        AdManager2.loginFB()
    }

    /**
     * 获取ga的id
     */
    fun getGaId(): String? {
        // The return type is nullable, so callers must handle a missing id.
        return AdManager2.getGaId()
    }

    /**
     * 音频广告
     * [placementType]
     * [adPosition] 位置
     */
    fun showAudioAd(placementType: AdUnit.PlacementType, adPosition: AdPosition) {
        // Supplies size 84 and zero x and y offsets, so showAudioAd(type, pos) behaves exactly
        // like showAudioAd(type, pos, 84, 0, 0).
        showAudioAd(
            placementType,
            adPosition,
            84,
            0,
            0
        )
    }

    /**
     * 音频广告
     * [placementType]
     * [adPosition] 位置
     */
    fun showAudioAd(
        placementType: AdUnit.PlacementType,
        adPosition: AdPosition,
        size: Int,
        xOffset: Int,
        yOffset: Int
    ) {
        AdManager2.showAudioAd(placementType, adPosition, size, xOffset, yOffset)
    }

    /**
     * 是否禁用广告
     */
    fun setSplashAdDisable(isRemoveAd: Boolean) {
         // This writes the remove-ad flag through setRemoveAd, and isSplashAdDisable reads the
         // same flag back through isRemoveAd.
         AdManager2.setRemoveAd(isRemoveAd)
    }

    /**
     * 获取广告禁用状态
     */
    fun isSplashAdDisable(): Boolean {
       return AdManager2.isRemoveAd()
    }

    /**
     * 是否开启log
     */
    fun setOpenLog(isOpenLog: Boolean) {
        // Sets a field on AdManager2 directly, so the choice applies to the whole process for
        // everything that reads isOpenLog.
        AdManager2.isOpenLog = isOpenLog
    }

    fun getFaceBookInfo(): FaceBookInfo? {
        return AdManager2.getFaceBookInfo()
    }

    /**
     * 获取sdk版本号
     * [context]
     */
    fun getSDKVersionName(context: Context): String {
        return AdManager2.getSDKVersionName(context)
    }

    fun getCountryCode():String{
        return AdManager2.getCountryCode()
    }

    /**
     * The Array<out String> type matches Activity's own signature, so the host can forward its
     * override's arguments unchanged.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray){
        AdManager2.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun vibrate(milliseconds: Long) {
        AdManager2.vibrate(milliseconds)
    }
    fun vibrate(pattern: LongArray, repeat: Int) {
        AdManager2.vibrate(pattern,repeat)
    }
    fun vibrateCancel() {
        AdManager2.vibrateCancel()
    }


    fun getUserPropertyCampaign():String?{
        return AdManager2.getUserPropertyCampaign()
    }

    fun getUserPropertyCreative():String?{
        return AdManager2.getUserPropertyCreative()
    }

    fun getOnlineConfig():String?{
        return AdManager2.getOnlineConfig()
    }

    fun isNonConsumablePurchased(productId:String):Boolean{
        return AdManager2.isNonConsumablePurchased(productId)
    }

    /**
     * 判断订阅是否有效
     *
     * @param productId 商品id
     * @return true 订阅有效，false 订阅无效
     */
    fun isSubscribeValid(productId:String):Boolean{
      return   AdManager2.isSubscribeValid(productId)
    }

    fun getPurchaseInfoList(): List<PurchaseInfo> {
    return AdManager2.getPurchaseInfoList()
    }

    fun getProductList(): List<ProductInfo> {
       return AdManager2.getProductList()
    }

    /**
     * 确认订单
     * [purchaseToken] 内购的token
     */
    fun ackPurchase(purchaseToken:String){
        AdManager2.ackPurchase(purchaseToken)
    }

    /**
     * 请求未确认的订单列表
     */
    fun requestUnAckOrderList(){
        // Nothing is returned to the caller here, unlike getPurchaseInfoList, which hands its list
        // back directly.
        AdManager2.getUnAckOrderList()
    }

    /**
     * 请求FirebaseMessagingToken
     */
    fun requestFCMToken(){
        // The only argument, true, is fixed, so callers cannot choose the other value through this
        // method.
        AdManager2.requestFCMToken(true)
    }

    fun requestReview(activity:Activity){
        AdManager2.requestReview(activity)
    }

    fun purchase(activity:Activity,productId:String){
        AdManager2.purchase(activity, productId)
    }
}
