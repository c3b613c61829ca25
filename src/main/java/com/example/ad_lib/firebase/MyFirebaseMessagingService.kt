/*
 * Handles Firebase Cloud Messaging callbacks. A new token is logged and passed to the commercial
 * callback held by AdManager2. Each received message is logged, its data payload is reported
 * through AnalyticsTracker, and its notification part, if any, is posted as a system notification.
 * The message id read from the data map feeds both the analytics calls and the tap intent. That
 * intent comes from AdManager2.messageIntent and must be set before a push arrives for a tap to
 * open a screen.
 */
package com.example.ad_lib.firebase

import crypto.StringDecryptor
import ad.bridge.AdManager2
import app.share.Logger2
import app.share.AnalyticsTracker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.text.TextUtils

import androidx.core.app.NotificationCompat

import com.example.ad_lib.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        init {
            StringDecryptor.decrypt("", "")
        }
    }

    /**
     * 覆写这个方法，当这个类接收到device token的值的时候，就会自动收到这个方法的回调，我们通过Logcat来观察这个值的打印
     * 在设备注册的过程中，或者这个token的值刷新的时候，会自动调用这个方法。如果想要获取这个device token这个值，可以通过这个函数来获取.
     */
    override fun onNewToken(token: String) {
        Logger2.log("${StringDecryptor.decrypt("", "")}$token")
        // An empty token skips the callback, and a null callback drops the token with no later
        // retry.
        if (!TextUtils.isEmpty(token)) {
            val commercialSdkCallBack = AdManager2.mWCommercialAdCallBack
            commercialSdkCallBack?.onFCMTokenCallBack(true, token, null)
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Logger2.log("${StringDecryptor.decrypt("", "")}${remoteMessage.from}")
        // A missing key gives an empty id, which the checks below treat as no id.
        val message_id = remoteMessage.data.getOrDefault(StringDecryptor.decrypt("", ""), "")
        if (remoteMessage.data.isNotEmpty()) {
            Logger2.log("${StringDecryptor.decrypt("", "")}${remoteMessage.from}")
            // The id list is reported only when the id is non-empty, but the receive event below
            // is sent even with an empty id.
            if (message_id.isNotEmpty()) {
                AnalyticsTracker.trackPushIds(listOf(message_id))
            }
            AnalyticsTracker.trackSDKPushReceive(message_id)
        }
        // Messages with only a data payload stop here and show nothing.
        remoteMessage.notification?.let {
            val channelId = getString(R.string.default_notification_channel_id)
            val defaultSoundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val notificationBuilder =
                NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.drawable.ic_launcher)  //这里应该设置自己的推送图标
                    .setContentTitle(it.title)
                    .setContentText(it.body)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
            //点击推送通知，进入指定页面
            val intent = AdManager2.messageIntent
            // Without a message intent the notification is still posted, only with no click
            // action.
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // The shared intent object is changed in place, so each push overwrites the extra
                // left there by the previous one.
                intent.putExtra(StringDecryptor.decrypt("", ""), message_id)
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and swaps in
                // the newest extras, so an older notification opens with the latest message id.
                val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                notificationBuilder.setContentIntent(pendingIntent)
            }
            val notificationManager =
                getSystemService(StringDecryptor.decrypt("", "")) as NotificationManager
            //创建渠道，参数分别是渠道id、渠道name和重要性
            val channel = NotificationChannel(channelId, StringDecryptor.decrypt("", ""), NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)
            // The fixed id 0 makes each new push replace the previous notification instead of
            // stacking beside it.
            notificationManager.notify(0, notificationBuilder.build())
        }
    }
}
