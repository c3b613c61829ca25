package app.billing.client

import ad.bridge.SdkStore

internal fun notifyAckSuccess() {
    SdkStore.AdManager2.mwCommercialAdCallBack?.onAckPurchaseCallBack(true, null)
}
