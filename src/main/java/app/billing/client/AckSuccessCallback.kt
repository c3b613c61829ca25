package app.billing.client

import ad.bridge.AdManager2

/**
 * Tells the ad manager's commercial callback, if one is set, that acknowledgement succeeded.
 */
internal fun notifyAckSuccess() {
    AdManager2.mWCommercialAdCallBack?.onAckPurchaseCallBack(true, null)
}
