/*
 * Suspends for 1.5 seconds without blocking the thread, then asks the billing client for its list
 * of unacknowledged orders.
 */
package billing

import app.billing.client.BillingClient
import kotlinx.coroutines.delay

/**
 * 检查未确认订单
 */
class UnackOrderCheckCoroutine {
    companion object {
        suspend fun checkUnackOrders() {
            // 延迟
            delay(1500)

            // 查询未确认订单
            BillingClient.instance.getUnAckOrderList()
        }
    }
}
