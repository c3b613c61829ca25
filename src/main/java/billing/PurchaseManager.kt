/*
 * Keeps one billing session for the app: initConfig reads a GpConfig, fills the price map and the
 * product ID lists, builds and connects a BillingConnector with a BillingEventHandler listener,
 * and fetches existing purchases on an IO coroutine. initConfig must succeed before purchase,
 * subscribe, onResume, onDestroy or isSupportProductDetail can reach the client. purchase and
 * subscribe set isPurchasing and currentProductId, which onResume reads to skip a refresh. Revenue
 * for a purchase goes both to AnalyticsTracker and, when a key is configured, to Adjust. Purchase
 * flags are stored in PreferenceStore under a cipher-derived prefix plus the product ID.
 */
package billing

import ad.bridge.AdManager2
import app.share.AnalyticsTracker
import app.share.Logger2
import app.share.PreferenceStore
import android.app.Activity
import android.app.Application
import android.text.TextUtils
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.android.billingclient.api.BillingClient
import com.example.ad_lib.sdk.FoolTools
import com.example.ad_lib.sdk.bean.GpConfig
import com.example.ad_lib.sdk.enums.ErrorType
import com.example.ad_lib.sdk.enums.SkuProductType
import com.example.ad_lib.sdk.enums.SupportState
import com.example.ad_lib.sdk.models.BillingResponse
import com.example.ad_lib.sdk.models.ProductInfo
import com.example.ad_lib.sdk.models.PurchaseInfo
import crypto.StringDecryptor as StringCipher
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The lateinit billingClient is assigned only in initConfig, so most members check
 * billingInitialized before touching it; reading it earlier throws
 * UninitializedPropertyAccessException.
 */
object PurchaseManager {
    private lateinit var billingClient: BillingConnector
    private var billingInitialized = false
    private var isPurchasing: Boolean = false
    /**
     * The first onResume is skipped because initConfig already starts a purchase fetch.
     */
    private var isFirstResume: Boolean = true
    internal var currentProductId: String? = null
    /**
     * These public mutable lists back purchaseInfoList, isSubscribeValid and productList.
     */
    val nonConsumePurchasedInfoList = ArrayList<PurchaseInfo>()
    val subPurchasedInfoList = ArrayList<PurchaseInfo>()
    val fetchedProductInfoList = ArrayList<ProductInfo>()
    /**
     * Keyed by the product ID exactly as configured (untrimmed), valued by the trimmed dollar
     * price; a repeated ID keeps the last value.
     */
    private val priceMap = HashMap<String, String>()
    val emptyProductFlags = HashMap<String, Boolean>()

    /**
     * Only the first subscription offer and its first pricing phase are read; a null anywhere on
     * the chain gives a price of 0.0.
     */
    fun trackBillingRevenue(purchaseInfo: PurchaseInfo, isAutoRenewing: Boolean, supportType: Int) {
        val skuProductType = purchaseInfo.skuProductType
        if (skuProductType == SkuProductType.SUBSCRIPTION) {
            val priceAmountMicros = purchaseInfo.productInfo?.subscriptionOfferDetails?.get(0)
                ?.pricingPhases?.pricingPhaseList?.get(0)?.priceAmountMicros
            val currencyCode = purchaseInfo.productInfo?.subscriptionOfferDetails?.get(0)
                ?.pricingPhases?.pricingPhaseList?.get(0)?.priceCurrencyCode
            // Type code 3 marks a subscription, and the value is price units times 1000: 4,990,000
            // micros becomes 4.99, then 4990.0.
            AnalyticsTracker.trackBillingPurchaseRevenue(
                purchaseInfo.orderId,
                purchaseInfo.product,
                purchaseInfo.productInfo?.name ?: purchaseInfo.product,
                3,
                (priceAmountMicros?.div(1e6) ?: 0.0) * 1000,
                currencyCode ?: StringCipher.decrypt("", ""),
                isAutoRenewing,
                supportType
            )
            // Adjust gets the plain unit price (4.99 in the example) and is skipped when the
            // trimmed key is null or empty.
            val adjustEventKey = AdManager2.sdkConfig?.gpConfig?.adjust_event_key?.trim()
            if (!TextUtils.isEmpty(adjustEventKey)) {
                val adjustEvent = AdjustEvent(adjustEventKey)
                adjustEvent.setRevenue(
                    (priceAmountMicros?.div(1e6) ?: 0.0),
                    currencyCode ?: StringCipher.decrypt("", "")
                )
                Adjust.trackEvent(adjustEvent)
            }
        } else {
            val priceAmountMicros =
                purchaseInfo.productInfo?.oneTimePurchaseOfferDetails?.priceAmountMicros
            val currencyCode =
                purchaseInfo.productInfo?.oneTimePurchaseOfferDetails?.priceCurrencyCode
            AnalyticsTracker.trackBillingPurchaseRevenue(
                purchaseInfo.orderId,
                purchaseInfo.product,
                purchaseInfo.productInfo?.name ?: purchaseInfo.product,
                if (purchaseInfo.skuProductType == SkuProductType.CONSUMABLE) 1 else 2,
                (priceAmountMicros?.div(1e6) ?: 0.0) * 1000,
                currencyCode ?: StringCipher.decrypt("", "")
            )
            val adjustEventKey = AdManager2.sdkConfig?.gpConfig?.adjust_event_key?.trim()
            if (!TextUtils.isEmpty(adjustEventKey)) {
                val adjustEvent = AdjustEvent(adjustEventKey)
                adjustEvent.setRevenue(
                    (priceAmountMicros?.div(1e6) ?: 0.0),
                    currencyCode ?: StringCipher.decrypt("", "")
                )
                Adjust.trackEvent(adjustEvent)
            }
        }
    }

    /**
     * Read back by isNonConsumablePurchased, which builds the key the same way.
     */
    fun setNonConsumablePurchased(productId: String) {
        PreferenceStore.getInstance().save(StringCipher.decrypt("", "") + productId, true)
    }

    fun setSubPurchased(productId: String) {
        PreferenceStore.getInstance().save(StringCipher.decrypt("", "") + productId, true)
    }

    /**
     * A null or empty period falls back to 30 days, 2,592,000,000 ms.
     */
    fun getBillingPeriodDuration(billingPeriod: String?): Long {
        if (billingPeriod.isNullOrEmpty()) {
            return 30L * 24 * 60 * 60 * 1000
        }

        val regex = StringCipher.decrypt("", "").toRegex()
        val matchResult = regex.matchEntire(billingPeriod)

        val years: Int
        val months: Int
        val weeks: Int
        val days: Int
        val hours: Int
        val minutes: Int
        val seconds: Int

        if (matchResult != null) {
            // Groups 1 to 7 are years, months, weeks, days, hours, minutes and seconds; an empty
            // group fails toIntOrNull and counts as 0.
            years = matchResult.groupValues[1].toIntOrNull() ?: 0
            months = matchResult.groupValues[2].toIntOrNull() ?: 0
            weeks = matchResult.groupValues[3].toIntOrNull() ?: 0
            days = matchResult.groupValues[4].toIntOrNull() ?: 0
            hours = matchResult.groupValues[5].toIntOrNull() ?: 0
            minutes = matchResult.groupValues[6].toIntOrNull() ?: 0
            seconds = matchResult.groupValues[7].toIntOrNull() ?: 0
        } else {
            years = 0
            months = 0
            weeks = 0
            days = 0
            hours = 0
            minutes = 0
            seconds = 0
        }
        // Uses fixed lengths of 365 days a year and 30 a month: a months group of 1 gives
        // 2,592,000,000 ms, a weeks group of 1 gives 604,800,000 ms.
        return Duration.ofDays((years * 365 + months * 30 + weeks * 7 + days).toLong())
            .plusHours(hours.toLong())
            .plusMinutes(minutes.toLong())
            .plusSeconds(seconds.toLong())
            .toMillis()
    }

    fun getMPriceHashMap(): HashMap<String, String> {
        return priceMap
    }

    val productList: List<ProductInfo> get() = fetchedProductInfoList

    /**
     * Builds a new list on each read, non-consumables first, then subscriptions, so callers cannot
     * change the source lists through it.
     */
    val purchaseInfoList: List<PurchaseInfo>
        get() {
            val totalPurchaseInfoList = mutableListOf<PurchaseInfo>()
            if (nonConsumePurchasedInfoList.isNotEmpty()) {
                totalPurchaseInfoList.addAll(nonConsumePurchasedInfoList)
            }
            if (subPurchasedInfoList.isNotEmpty()) {
                totalPurchaseInfoList.addAll(subPurchasedInfoList)
            }
            return totalPurchaseInfoList
        }

    /**
     * A null config is logged and ignored even after initialization; a repeated call returns
     * early; a missing app_id throws IllegalArgumentException before any client is built.
     */
    fun initConfig(application: Application, config: GpConfig?) {
        if (config == null) {
            Logger2.log(StringCipher.decrypt("", ""), StringCipher.decrypt("", ""))
            return
        }
        if (billingInitialized) return
        if (!config.isNeedPurchase) {
            Logger2.log(StringCipher.decrypt("", ""), StringCipher.decrypt("", ""))
            return
        }
        val appId: String? = AdManager2.sdkConfig?.requestConfig?.app_id
        if (TextUtils.isEmpty(appId)) {
            Logger2.logE(StringCipher.decrypt("", ""))
            throw IllegalArgumentException(StringCipher.decrypt("", ""))
        }
        val consumableList = mutableListOf<String>()
        config.consumableIds?.let { ids ->
            for (bean in ids) {
                // Map keys are untrimmed while list entries are trimmed, so an ID with spaces
                // appears differently in each.
                priceMap[bean.productId] = bean.dollar_price.trim()
                consumableList.add(bean.productId.trim())
            }
        }
        val nonConsumableList = mutableListOf<String>()
        config.nonConsumableIds?.let { ids ->
            for (bean in ids) {
                priceMap[bean.productId] = bean.dollar_price.trim()
                nonConsumableList.add(bean.productId.trim())
            }
        }
        // Consumables and non-consumables share one flag, raised only when both are empty.
        if (consumableList.isEmpty() && nonConsumableList.isEmpty()) emptyProductFlags[StringCipher.decrypt("", "")] =
            true // no products
        val subList = mutableListOf<String>()
        config.subscribeIds?.let { ids ->
            for (bean in ids) {
                priceMap[bean.productId] = bean.dollar_price.trim()
                subList.add(bean.productId.trim())
            }
        }
        if (subList.isEmpty()) emptyProductFlags[StringCipher.decrypt("", "")] = true // no subscriptions
        // The listener is attached after connect() returns.
        billingClient = BillingConnector(
            application
        )
            .setConsumableIds(consumableList)
            .setNonConsumableIds(nonConsumableList)
            .setSubscriptionIds(subList)
            .enableLogging()
            .connect()
        billingClient.setBillingEventListener(BillingEventHandler())
        // billingInitialized becomes true right after the launch, without waiting for the fetch to
        // finish.
        CoroutineScope(Dispatchers.IO).launch {
            billingClient.fetchPurchasedProducts("")
        }
        billingInitialized = true
    }

    /**
     * Acknowledges the purchase, or consumes it when it is a consumable; a failure is tried again
     * up to three times, then reported.
     */
    fun acknowledgePurchase(purchaseInfo: PurchaseInfo, isRetry: Boolean, retryNum: Int) {
        billingClient.acknowledge(purchaseInfo) { result ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) return@acknowledge
            // With a first retryNum of 0, acknowledge runs at most four times (0 to 3) before the
            // error reaches the listener.
            if (retryNum < 3) {
                acknowledgePurchase(purchaseInfo, true, retryNum + 1)
            } else {
                val errorType = if (purchaseInfo.skuProductType == SkuProductType.CONSUMABLE) ErrorType.CONSUME_ERROR else ErrorType.ACKNOWLEDGE_ERROR
                billingClient.listener?.onBillingError(billingClient, BillingResponse(errorType, result))
            }
        }
    }

    fun isNonConsumablePurchased(productId: String): Boolean {
        return PreferenceStore.getInstance().getBoolean(StringCipher.decrypt("", "") + productId, false)
    }

    fun isPurchasing(): Boolean {
        return isPurchasing
    }

    fun isSubPurchased(productId: String): Boolean {
        return PreferenceStore.getInstance().getBoolean(StringCipher.decrypt("", "") + productId, false)
    }

    /**
     * Checks only the in-memory list, unlike isSubPurchased, which reads the stored preference
     * flag.
     */
    fun isSubscribeValid(productId: String): Boolean {
        if (subPurchasedInfoList.isEmpty()) return false
        for (purchaseInfo in subPurchasedInfoList) {
            if (productId == purchaseInfo.product) return true
        }
        return false
    }

    val isSupportProductDetail: Boolean
        get() = if (!billingInitialized) false else SupportState.SUPPORTED === billingClient.isSupportProductDetail()

    fun onDestroy() {
        if (billingInitialized) billingClient.release()
    }

    /**
     * Refetches on later resumes only when no purchase is running, the client is ready and a
     * gpConfig is present.
     */
    fun onResume() {
        if (!billingInitialized) return
        if (isPurchasing) return
        if (isFirstResume) {
            isFirstResume = false
            return
        }
        val config = AdManager2.sdkConfig?.gpConfig
        if (billingClient.isReady && config != null) {
            billingClient.fetchPurchasedProducts("")
        }
    }

    /**
     * The signature check runs after the purchase flow starts, so its exception reaches this
     * caller with isPurchasing already true.
     */
    fun purchase(activity: Activity, productId: String) {
        if (billingInitialized) {
            isPurchasing = true
            currentProductId = productId
            billingClient.purchase(activity, productId)
            verifyAppSign()
        } else {
            // Without initialization the caller gets an immediate failure with code 999999 and
            // PRODUCT_NOT_EXIST.
            isPurchasing = false
            AdManager2.hideLoadingDialog()
            AdManager2.mWCommercialAdCallBack?.onPurchaseFail(
                productId,
                999999,
                ErrorType.PRODUCT_NOT_EXIST.toString(),
                StringCipher.decrypt("", "")
            )
        }
    }

    /**
     * Same flow as purchase, but starts a subscription.
     */
    fun subscribe(activity: Activity, productId: String) {
        if (billingInitialized) {
            isPurchasing = true
            currentProductId = productId
            billingClient.subscribe(activity, productId)
            verifyAppSign()
        } else {
            isPurchasing = false
            AdManager2.hideLoadingDialog()
            AdManager2.mWCommercialAdCallBack?.onPurchaseFail(
                productId,
                999999,
                ErrorType.PRODUCT_NOT_EXIST.toString(),
                StringCipher.decrypt("", "")
            )
        }
    }

    fun setCurrentProductId(productId: String) {
        currentProductId = productId
    }

    fun setPurchasing(purchasing: Boolean) {
        isPurchasing = purchasing
    }

    /**
     * No sign list means no check; any list entry accepted by FoolTools.isYou after trimming
     * passes, and an empty or unmatched list throws IllegalArgumentException.
     */
    private fun verifyAppSign() {
        val signList = AdManager2.checkSignList
        if (signList != null) {
            for (sign in signList) {
                if (FoolTools.isYou(AdManager2.mApplication, sign.trim())) {
                    Logger2.log(StringCipher.decrypt("", ""))
                    return
                }
            }
            throw IllegalArgumentException(StringCipher.decrypt("", ""))
        }
    }

}
