/*
 * Verifies a purchase through checkBillingData and routes the outcome to a BillingConnector's
 * listener. verifyPurchase records the product in PurchaseManager.currentProductId, then sends the
 * purchase JSON, signature, retry count, amount, price and currency, and passes the callback to
 * handleCheckResult. A successful check ends in onPurchaseConsumed or onPurchaseAcknowledged; a
 * failed one ends in a status message and onBillingError. Each listener call is posted to the
 * connector's UI handler, so it runs later on that handler's thread rather than inside the
 * callback.
 */
package billing

import app.billing.client.BillingClient
import com.example.ad_lib.sdk.bean.SDKConfig
import com.example.ad_lib.sdk.enums.ErrorType
import com.example.ad_lib.sdk.enums.SkuProductType
import com.example.ad_lib.sdk.models.BillingResponse
import com.example.ad_lib.sdk.models.PurchaseInfo
import crypto.StringDecryptor

internal class PurchaseVerifyCoroutine {
    companion object {
        // 购买验证和确认
        suspend fun verifyPurchase(
            purchase: PurchaseInfo,
            mConfig: SDKConfig,
            retryNum: Int,
            oderAmountCents: String?,
            oderPrice: Double,
            currencyCode: String?,
            billingManager: BillingConnector
        ) {
            PurchaseManager.currentProductId = purchase.product
            // A null oderAmountCents is sent as an empty string, and the supplementOrder flag from
            // the callback reaches the listener unchanged.
            BillingClient.instance.checkBillingData(
                mConfig.requestConfig.app_id,
                purchase.originalJson,
                purchase.signature,
                retryNum,
                purchase.product,
                oderAmountCents.orEmpty(),
                oderPrice,//订单价格
                currencyCode!!,//订单货币
                { isSuccess: Boolean, msg: String, supplementOrder: Boolean ->
                    handleCheckResult(purchase, billingManager, isSuccess, msg, supplementOrder)
                }
            )
        }

        // 处理验证结果
        private fun handleCheckResult(
            purchase: PurchaseInfo,
            billingManager: BillingConnector,
            isSuccess: Boolean,
            msg: String,
            supplementOrder: Boolean
        ): Boolean {
            if (isSuccess) {
                // Only CONSUMABLE goes to onPurchaseConsumed; every other product type is reported
                // as acknowledged.
                when (purchase.skuProductType) {
                    SkuProductType.CONSUMABLE -> {
                        billingManager.findUiHandler().post {
                            notifyConsumed(billingManager, purchase, supplementOrder)
                        }
                    }

                    else -> {
                        billingManager.findUiHandler().post {
                            notifyAcknowledged(billingManager, purchase, supplementOrder)
                        }
                    }
                }
            } else {
                // The status text is the decrypted prefix followed by msg, and the same msg
                // becomes the error text below.
                billingManager.notifyStatus(
                    StringDecryptor.decrypt("", "") + msg
                )
                billingManager.findUiHandler().post {
                    notifyConsumeError(billingManager, msg)
                }
            }
            // Returns true whether the check passed or failed.
            return true
        }

        // 通知确认成功
        private fun notifyAcknowledged(
            billingManager: BillingConnector,
            purchase: PurchaseInfo,
            supplementOrder: Boolean
        ) {
            // With no listener set, the result is dropped.
            billingManager.listener?.onPurchaseAcknowledged(
                purchase,
                supplementOrder
            )
        }

        // 通知消费成功
        private fun notifyConsumed(
            billingManager: BillingConnector,
            purchase: PurchaseInfo,
            supplementOrder: Boolean
        ) {
                billingManager.listener?.onPurchaseConsumed(
                    purchase,
                    supplementOrder
                )
        }


        // 通知消费错误
        private fun notifyConsumeError(
            billingManager: BillingConnector,
            msg: String,
        ) {
            // Reported as CONSUME_ERROR with code 888888, passing the connector itself as the
            // source.
            billingManager.listener?.onBillingError(
                billingManager, BillingResponse(
                    ErrorType.CONSUME_ERROR,
                    msg, 888888
                )
            )
        }
    }
}
