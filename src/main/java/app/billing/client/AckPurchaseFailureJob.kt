package app.billing.client

import ad.bridge.AdManager2
import app.crypto.StringDecryptor
import app.share.AnalyticsTracker

suspend fun ackPurchaseFailureJob(code: Int, message: String) {
    AdManager2.mwCommercialAdCallBack?.onAckPurchaseCallBack(false, message)
    AnalyticsTracker.instance.trackInterfaceError(
        StringDecryptor.decrypt("", ""),
        code,
        message
    )
}
