package app.billing.client

import ad.bridge.AdManager2
import app.crypto.StringDecryptor
import app.share.AnalyticsTracker
import app.share.LogUtils

suspend fun unAckOrderEmptyJob(code: Int, message: String) {
    AdManager2.mwCommercialAdCallBack?.onUnAckPurchaseListFetched(listOf())

    AnalyticsTracker.instance.trackInterfaceError(
        StringDecryptor.decrypt("", ""),
        code,
        message
    )

    LogUtils.logE(StringDecryptor.decrypt("", "") + code + StringDecryptor.decrypt("", "") + message)
}
