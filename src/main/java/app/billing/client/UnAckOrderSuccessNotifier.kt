/*
 * Passes the fetched unacknowledged purchases to the ad callback when one is set, using an empty
 * list when the data is null.
 */
package app.billing.client

import ad.bridge.AdManager2
import com.example.ad_lib.sdk.bean.UnAckOrderResponse

internal suspend fun unAckOrderSuccessNotifier(unAckOrderResponse: UnAckOrderResponse) {
    AdManager2.mWCommercialAdCallBack?.onUnAckPurchaseListFetched(unAckOrderResponse.data ?: emptyList())
}
