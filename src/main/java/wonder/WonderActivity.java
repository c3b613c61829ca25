/*
 * Bridges a Unity player activity to the WCommercialSDK ad, billing, push and analytics library on
 * Android. onCreate stores the activity in a static field and registers one callback object. That
 * object passes banner, interstitial, reward video and purchase events on through
 * JavaCallUnity.SendMsgToUnity by event name, and only logs or ignores the others. Lifecycle,
 * permission and activity-result calls are forwarded to the SDK. The public static methods take
 * and return plain strings and numbers: they start purchases and ads, report subscription state as
 * "1" or "", serialize product and purchase lists to JSON with Gson, and hand parsed JSON to
 * ThinkingAnalytics.
 */
package wonder;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

import com.adjust.sdk.AdjustEvent;
import com.example.ad_lib.sdk.AdjustTrackUtils;
import com.example.ad_lib.sdk.StatisticsUtils;
import com.example.ad_lib.sdk.WCommercialSDK;
import com.example.ad_lib.sdk.WCommercialSDKCallBack;
import com.example.ad_lib.sdk.bean.FaceBookInfo;
import com.example.ad_lib.sdk.bean.UnAckOrderBean;
import com.example.ad_lib.sdk.enums.ProductType;
import com.example.ad_lib.sdk.models.ProductInfo;
import com.example.ad_lib.sdk.models.PurchaseInfo;
import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import io.odeeo.sdk.AdPosition;
import io.odeeo.sdk.AdUnit;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits mUnityPlayer and the Unity view from UnityPlayerActivity; each override calls the
 * superclass and adds SDK forwarding, with onDestroy the one override that tears down its own
 * parts before calling super.
 */
public class WonderActivity extends com.unity3d.player.UnityPlayerActivity {

    /**
     * Set only by InitSdk, and cleared when that activity is destroyed. The static purchase and
     * subscribe calls pass it on, so they need onCreate to have run first or they hand the SDK null.
     */
    private static Activity mActivity;
    private String TAG = "WonderActivity Test";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the SDK callback and starts FCM setup before the splash setting is applied;
        // once this returns, the static activity reference used by purchase and subscribe is
        // non-null.
        InitSdk(this);
        WCommercialSDK.INSTANCE.setSplashAdDisable(true);
    }

    public void InitSdk(Activity mActivity) {

        // The parameter shadows the static field, so the class-qualified name is needed here; an
        // unqualified assignment would only reassign the parameter and leave the field unset.
        WonderActivity.mActivity = mActivity;

        // One callback object is created per InitSdk call. Forwarded events use the callback's own
        // name as the message name. The SDK's error text or purchase JSON is the payload, and most
        // events without data send an empty string. Native, card, share, push, Facebook and config
        // events are only logged or dropped.
        WCommercialSDK.INSTANCE.registerSDKCallBack(WonderActivity.mActivity, new WCommercialSDKCallBack() {

            // Audio ad events are not sent on; only the callback name is logged, not the error
            // text or placement.
            @Override
            public void onAudioShowFail(AdUnit.PlacementType placementType, String error) {
                Log.d(TAG, "onAudioShowFail");
                // 按音频广告类型区分，目前各类型均无额外处理
                switch (placementType) {
                    case AudioBannerAd:
                    case RewardedAudioBannerAd:
                    case AudioIconAd:
                    case RewardedAudioIconAd:
                        break;
                }
            }

            @Override
            public void onAudioShow(AdUnit.PlacementType placementType) {
                Log.d(TAG, "onAudioShow");
                // 按音频广告类型区分，目前各类型均无额外处理
                switch (placementType) {
                    case AudioBannerAd:
                    case RewardedAudioBannerAd:
                    case AudioIconAd:
                    case RewardedAudioIconAd:
                        break;
                }
            }

            @Override
            public void onAudioClose(AdUnit.PlacementType placementType, boolean b) {
                Log.d(TAG, "onAudioClose");
                // 按音频广告类型区分，目前各类型均无额外处理
                switch (placementType) {
                    case AudioBannerAd:
                    case RewardedAudioBannerAd:
                    case AudioIconAd:
                    case RewardedAudioIconAd:
                        break;
                }

            }

            @Override
            public void onBannerShow() {
                Log.v(TAG,"onBannerShow");
                JavaCallUnity.SendMsgToUnity("onBannerShow","");

            }

            @Override
            public void onBannerShowFail(String s) {
                Log.v(TAG,"onBannerShowFail");
                // The SDK's failure text is sent as the payload unchanged.
                JavaCallUnity.SendMsgToUnity("onBannerShowFail",s);


            }

            @Override
            public void onBannerRemoved() {
                Log.v(TAG,"onBannerRemoved");
                JavaCallUnity.SendMsgToUnity("onBannerRemoved","s");

            }

            @Override
            public void onInterstitialShow(int placementId) {
                // placementId is not sent, so the same message goes out for every interstitial
                // placement; the reward video callbacks below drop it the same way.
                Log.v(TAG,"onInterstitialShow");
                JavaCallUnity.SendMsgToUnity("onInterstitialShow","");

            }

            @Override
            public void onInterstitialShowFail(String s, int placementId) {
                Log.v(TAG,"onInterstitialShowFail");
                JavaCallUnity.SendMsgToUnity("onInterstitialShowFail",s);


            }

            @Override
            public void onInterstitialClose(int placementId) {
                Log.v(TAG,"onInterstitialClose");
                JavaCallUnity.SendMsgToUnity("onInterstitialClose","");

            }

            @Override
            public void onRewardVideoShow(int placementId) {
                Log.v(TAG,"onRewardVideoShow");
                JavaCallUnity.SendMsgToUnity("onRewardVideoShow","");

            }

            @Override
            public void onRewardVideoShowFail(String s, int placementId) {
                Log.v(TAG,"onRewardVideoShowFail");
                JavaCallUnity.SendMsgToUnity("onRewardVideoShowFail",s);

            }

            @Override
            public void onRewardVideoClose(int placementId) {
                Log.v(TAG,"onRewardVideoClose");
                JavaCallUnity.SendMsgToUnity("onRewardVideoClose","");


            }

            @Override
            public void onRewardVideoFinish(int placementId) {
                Log.v(TAG,"onRewardVideoFinish");
                // A separate message from onRewardVideoClose, so the receiver can tell a finished
                // video from one that was only closed.
                JavaCallUnity.SendMsgToUnity("onRewardVideoFinish","");

            }

            @Override
            public void onNativeShow() {
                Log.v(TAG,"onNativeShow");

            }

            @Override
            public void onNativeShowFail(String s) {

            }

            @Override
            public void onNativeRemoved() {
                Log.v(TAG,"onNativeRemoved");

            }

            @Override
            public void onReviewTriggerFail(String s) {

            }

            @Override
            public void onCardAdShow() {

            }

            @Override
            public void onCardAdShowFail(String s) {

            }

            @Override
            public void onCardAdRemoved() {

            }

            @Override
            public void onFCMTokenCallBack(boolean isSuccess, String token, String configJsonStr) {
                // The token is only logged, never stored or forwarded.
                Log.d(TAG, "onFCMTokenCallBack：isSuccess = " + isSuccess + "s" + token + " ; configJsonStr = " + configJsonStr);
            }

            @Override
            public void onPushMessageClick(String jsonData) {

            }


            @Override
            public void onShareCallBack(boolean isSuccess, String jsonData) {
                Log.d(TAG, "onShareCallBack：isSuccess = " + isSuccess + " ; configJsonStr = " + jsonData);

            }

            @Override
            public void onBMSConfigCallBack(boolean isSuccess, String configJsonStr) {
                Log.d(TAG, "onBMSConfigCallBack：isSuccess = " + isSuccess + " ; configJsonStr = " + configJsonStr);

            }


            @Override
            public void onAdjustCallBack(boolean isSuccess) {

                Log.d(TAG, "onAdjustCallBack：isSuccess = " + isSuccess);
                // Campaign and creative are read only after a successful Adjust callback, and are
                // logged, not forwarded.
                if (isSuccess){
                    String campaign = WCommercialSDK.INSTANCE.getUserPropertyCampaign();
                    String creative = WCommercialSDK.INSTANCE.getUserPropertyCreative();
                    Log.d(TAG, "onAdjustCallBack：campaign = " + campaign);
                    Log.d(TAG, "onAdjustCallBack：creative = " + creative);
                }

            }

            @Override
            public void onFbSuccess(FaceBookInfo faceBookInfo) {

            }

            @Override
            public void onFbError(String s) {

            }

            @Override
            public void onFbCancel() {

            }

            @Override
            public void onPurchaseSuccess(PurchaseInfo purchaseInfo) {
                // The raw billing JSON from PurchaseInfo is the only purchase data sent on,
                // unchanged.
                String jsonStr = purchaseInfo.getOriginalJson();
                Log.v(TAG,"onPurchaseSuccess: " + jsonStr);
                // 通过JavaCallUnity.SendMsgToUnity把JSON字符串发给unity
                JavaCallUnity.SendMsgToUnity("onPurchaseSuccess",jsonStr);

            }

            @Override
            public void onPurchaseFail(String type, int errorCode, String errorTypeName, String errorMsg) {
                // The type parameter is logged as productId and errorCode is dropped; the receiver
                // gets only errorMsg, without the code or type name.
                String s  =  "onPurchaseFail: productId = " + type + " errorTypeName = " + errorTypeName + " errorMsg = " + errorMsg;
                Log.d("BillingConnector-Main",s);
                JavaCallUnity.SendMsgToUnity("onPurchaseFail",errorMsg);
            }

            @Override
            public void onAckPurchaseCallBack(boolean isSuccess, String method) {

            }

            @Override
            public void onProductsFetched(List<ProductInfo> productList) {

            }

            // Fires for any product type, and the fetched list is not read; it only logs whether
            // sub_pack01 is valid, as "1" or an empty string from isSubscribeValid.
            @Override
            public void onPurchasedProductsFetched(ProductType type, List<PurchaseInfo> purchases) {
                // 检查订阅状态
                Log.d(TAG, "sub_pack01 isSubscribeValid:"+isSubscribeValid("sub_pack01"));

            }

            @Override
            public void onUnAckPurchaseListFetched(List<UnAckOrderBean> unAckOrderBeanList) {

            }
        });

        //–––––––– 初始化FCM开始 ————————————————
        // Intent是点击通知栏后打开的activity
        WCommercialSDK.INSTANCE.initFirebaseMessage(mActivity,new Intent(this, UnityPlayerActivity.class));
        // Requested after Firebase messaging is set up with an intent that opens
        // UnityPlayerActivity, not this subclass; onFCMTokenCallBack above only logs a token.
        WCommercialSDK.INSTANCE.requestFCMToken();
        //–––––––– 初始化FCM结束 ————————————————

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The SDK is told after the Unity superclass resumes; onPause keeps the same order.
        WCommercialSDK.INSTANCE.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        WCommercialSDK.INSTANCE.onPause(this);

    }

    @Override
    protected void onDestroy() {
        // Teardown order is SDK, then Unity player, then the static reference, with
        // super.onDestroy last.
        WCommercialSDK.INSTANCE.onDestroy();
        mUnityPlayer.destroy();
        // The identity check keeps a reference set by a newer WonderActivity if this older
        // instance is destroyed after that one was created.
        if (mActivity == this) mActivity = null;
        super.onDestroy();
    }

    /**
     * 权限申请结果回调，转交给SDK处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The SDK sees the result after the Unity superclass has handled it.
        WCommercialSDK.INSTANCE.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 在Activity中添加onActivityResult回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WCommercialSDK.INSTANCE.onActivityResult(requestCode, resultCode, data);
    }

    public static void purchase(String productId) {
        Log.v("[Pay]", "purchase: " + productId);
        // Returns nothing; in this class, results reach the Unity side only through the callback
        // messages registered in InitSdk.
        WCommercialSDK.INSTANCE.purchase(mActivity, productId);
    }

    public static void subscribe(String productId) {
        Log.v("[Pay]", "subscribe: " + productId);
        // Uses the same static activity as purchase, so it has the same dependence on InitSdk.
        WCommercialSDK.INSTANCE.subscribe(mActivity, productId);
    }

    public static String isSubscribeValid(String productId) {
        boolean ret = WCommercialSDK.INSTANCE.isSubscribeValid(productId);
        Log.v("[Pay]", "isSubscribeValid: " + productId + ":" + ret);
        // true becomes "1" and false an empty string, so isSubscribeValid("sub_pack01") yields "1"
        // only while the SDK reports that subscription valid.
        return ret ? "1" : "";
    }

    public static String getProductList() {
        List<ProductInfo> productInfoList = WCommercialSDK.INSTANCE.getProductList();
        // Gson turns the list into a JSON array, so two products give "[{...},{...}]"; a null list
        // gives the text "null".
        String jsonStr = new Gson().toJson(productInfoList);
        Log.v("[Pay]", "getProductList: " + jsonStr);
        return jsonStr;

    }

    public static String getPurchaseInfoList() {
        List<PurchaseInfo> purchaseInfoList = WCommercialSDK.INSTANCE.getPurchaseInfoList();
        // Same encoding as getProductList, applied to purchases.
        String jsonStr = new Gson().toJson(purchaseInfoList);
        Log.v("[Pay]", "getPurchaseInfoList: " + jsonStr);
        return jsonStr;

    }


    public static void showReward() {
        // Takes no activity, unlike purchase, so it does not depend on mActivity.
        WCommercialSDK.INSTANCE.showRewardAd();
    }

    public static void showInterstitial() {
        WCommercialSDK.INSTANCE.showInterAd();
    }

    public static void showBanner() {
        WCommercialSDK.INSTANCE.showBannerAd();
    }

    public static void hideBanner() {
        WCommercialSDK.INSTANCE.hideBannerAd();
    }

    public static void showAudioIconAd(){
        // Icon variants use BottomLeft with the same three numeric arguments in both plain and
        // rewarded form; banner variants pass only a BottomCenter position.
        WCommercialSDK.INSTANCE.showAudioAd(AdUnit.PlacementType.AudioIconAd, AdPosition.IconPosition.BottomLeft, 100, 0, 0);
    }

    public static void showAudioBannerAd(){
        WCommercialSDK.INSTANCE.showAudioAd(AdUnit.PlacementType.AudioBannerAd, AdPosition.BannerPosition.BottomCenter);
    }

    public static void showRewardedAudioIconAd(){
        // Differs from showAudioIconAd only in the placement type.
        WCommercialSDK.INSTANCE.showAudioAd(AdUnit.PlacementType.RewardedAudioIconAd, AdPosition.IconPosition.BottomLeft, 100, 0, 0);
    }

    public static void showRewardedAudioBannerAd(){
        WCommercialSDK.INSTANCE.showAudioAd(AdUnit.PlacementType.RewardedAudioBannerAd, AdPosition.BannerPosition.BottomCenter);
    }

    public void requestReview() {
        // Passes this activity, so it must be called on a WonderActivity instance rather than
        // statically like the ad calls.
        WCommercialSDK.INSTANCE.requestReview(this);
    }

    // 震动
    public static void vibrate(int duration1, int duration2, int repeat) {
        // The ints widen to long; vibrate(100, 200, r) builds the pattern {100, 200} and passes
        // repeat through untouched.
        long[] pattern = {duration1, duration2};
        WCommercialSDK.INSTANCE.vibrate(pattern, repeat);
    }

    // 震动
    public static void vibrate(int duration) {
            // Single-duration form; no pattern is built.
            WCommercialSDK.INSTANCE.vibrate(duration);
    }

    // 取消震动
    public static void vibrateCancel() {
            WCommercialSDK.INSTANCE.vibrateCancel();
    }

    // 统计事件
    public static void trackEvent1(String shortCode) {
        Log.v("ThinkingAnalytics", "trackEvent1: " + shortCode);
        // Passes the short code unchanged; trackEvent2 adds a properties string.
        StatisticsUtils.INSTANCE.trackEvent(shortCode);
    }

    // 统计带属性的事件
    public static void trackEvent2(String eventName, String properties) {
        Log.v("ThinkingAnalytics", "trackEvent2: " + eventName + "  " + properties);
        StatisticsUtils.INSTANCE.trackEvent(eventName, properties);
    }

    // 初始化所有事件的公共属性
    public static void setSuperProperties(String jsonStr) {
        // When no ThinkingAnalytics instance exists, the whole call, log included, is skipped.
        ThinkingAnalyticsSDK thinkingAnalyticsSDK = StatisticsUtils.INSTANCE.getThinkingAnalyticsSDK();
        if (thinkingAnalyticsSDK != null) {
            JSONObject jsonObject = null;
            try {
                // Malformed JSON only prints a stack trace; jsonObject then stays null and is
                // still handed to setSuperProperties.
                jsonObject = new JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.v("ThinkingAnalytics", "setSuperProperties: " + jsonStr);

            thinkingAnalyticsSDK.setSuperProperties(jsonObject);
        }
    }

    // TA: 数值类型(user/add)
    public static void userEventAdd(String jsonStr) {
        ThinkingAnalyticsSDK thinkingAnalyticsSDK = StatisticsUtils.INSTANCE.getThinkingAnalyticsSDK();
        if (thinkingAnalyticsSDK != null) {
            JSONObject jsonObject = null;
            try {
                // Same parse-then-call pattern as setSuperProperties, with user_add as the target.
                jsonObject = new JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.v("ThinkingAnalytics", "userEventAdd: " + jsonStr);

            thinkingAnalyticsSDK.user_add(jsonObject);
        }
    }

    // TA: 字段清除(user/unset)
    public static void userEventUnset(String jsonStr) {
        ThinkingAnalyticsSDK thinkingAnalyticsSDK = StatisticsUtils.INSTANCE.getThinkingAnalyticsSDK();
        if (thinkingAnalyticsSDK != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.v("ThinkingAnalytics", "userEventUnset: " + jsonStr);
            // Unlike the other user calls, user_unset also receives the current time as a Date.
            thinkingAnalyticsSDK.user_unset(jsonObject, new Date());
        }
    }

    // TA: 首次设置(user/setOnce)
    public static void userEventSetOnce(String jsonStr) {
        ThinkingAnalyticsSDK thinkingAnalyticsSDK = StatisticsUtils.INSTANCE.getThinkingAnalyticsSDK();
        if (thinkingAnalyticsSDK != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.v("ThinkingAnalytics", "userEventSetOnce: " + jsonStr);
            // Same parse-then-call pattern, with user_setOnce as the target.
            thinkingAnalyticsSDK.user_setOnce(jsonObject);
        }
    }

    // TA: 设置用户属性(user/set)
    public static void userEventSet(String jsonStr) {
        ThinkingAnalyticsSDK thinkingAnalyticsSDK = StatisticsUtils.INSTANCE.getThinkingAnalyticsSDK();
        if (thinkingAnalyticsSDK != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.v("ThinkingAnalytics", "userEventSet: " + jsonStr);
            // Same parse-then-call pattern, with user_set as the target.
            thinkingAnalyticsSDK.user_set(jsonObject);
        }
    }


    //设置开屏广告是否关闭
    public void setSplashAdDisable(boolean isDisable) {
        Log.v("开屏广告", "開屏廣告是否關閉：" + isDisable);
        // The same SDK switch that onCreate sets to true; calling with false undoes that setting.
        WCommercialSDK.INSTANCE.setSplashAdDisable(isDisable);
    }


    // 统计adjust事件
    public static void trackAdjustEvent(String name) {
        // The name is passed as the Adjust event token, which AdjustEvent takes in its
        // constructor.
        AdjustEvent event = new AdjustEvent(name);
        AdjustTrackUtils.INSTANCE.trackEvent(event);
        Log.v("trackAdjustEvent", name);
    }

    public static String getVersion() {
        String version = "unknown";
        // Reads through UnityPlayer.currentActivity, not mActivity, so it does not need InitSdk
        // but does need a current Unity activity.
        PackageManager pm = UnityPlayer.currentActivity.getPackageManager();

        try {
            PackageInfo packageInfo = pm.getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0);
            // The "unknown" default survives only when the package lookup throws; a package
            // without a versionName yields null instead.
            version = packageInfo.versionName;
            Log.d("AppVersion", "Version Name: " + version);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }




}
