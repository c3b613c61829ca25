/*
 * Drives the billing path. Products and purchases are set on BillingClient's static lists.
 * billingReady starts the SDK, opens the screen and sets PurchaseManager up with the SDK's Google
 * Play config. The tests then call the Unity-facing WonderActivity methods and read what Unity
 * would receive. The purchase flow and the server requests stop with a LinkageError, which the
 * tests catch. They then go on by calling the code the answer would reach: the private
 * handleCheckResult, the response callbacks and the failure jobs. PurchaseManager and AdManager2
 * are shared singletons, so each test builds its state from SdkTest's reset.
 */
package jobs

import ad.bridge.AdManager2
import android.os.Looper
import android.widget.TextView
import app.billing.client.AckRequestCallback
import app.billing.client.UnAckOrderCallback
import app.billing.client.VerifyCallback
import app.billing.client.ackPurchaseFailureJob
import app.billing.client.interfaceErrorJob
import app.billing.client.unAckOrderEmptyJob
import billing.BillingConnector
import billing.BillingEventHandler
import billing.PurchaseManager
import billing.PurchaseVerifyCoroutine
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.example.ad_lib.R
import com.example.ad_lib.sdk.WCommercialSDK
import com.example.ad_lib.sdk.enums.ErrorType
import com.example.ad_lib.sdk.models.BillingResponse
import com.example.ad_lib.sdk.models.PurchaseInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.SdkTest
import wonder.WonderActivity
import java.io.IOException

/**
 * The billing jobs. The store stand-in answers unpaid unless a test sets products and purchases.
 * The SDK's signature check (FoolTools) runs after each purchase flow has begun, and the server's
 * verification encodes its request with FoolTools too: those paths stop there, and their tests go
 * on from the server's answer.
 */
class BillingJobsTest : SdkTest() {

    /** The product type that BillingConnectionListener asks the store for: a hidden name. */
    private val hiddenType = ""

    /**
     * A one-time offer of 990_000 in USD. The default type is the one the connection asks for, so
     * the product is found.
     */
    private fun product(id: String, type: String = hiddenType) =
        ProductDetails(id, type, id, ProductDetails.OneTimePurchaseOfferDetails(990_000, "USD"), null)

    /**
     * A purchase built from its JSON form. The order id is the token after "GPA.", the purchase
     * time is 1000 and the signature is fixed. It is unacknowledged unless asked.
     */
    private fun purchase(id: String, token: String, acknowledged: Boolean = false) = Purchase(
        JSONObject().put("productId", id).put("purchaseToken", token).put("orderId", "GPA.$token")
            .put("purchaseTime", 1_000L).put("acknowledged", acknowledged).toString(), "signature"
    )

    private fun billingReady() {
        startSdk()
        openScreen()
        // initConfig connects to the store. idle lets the connection and the product query finish
        // before the test goes on.
        PurchaseManager.initConfig(app, AdManager2.sdkConfig!!.gpConfig)
        idle()
    }

    /**
     * Reads PurchaseManager's private billingClient by name.
     */
    private fun connector() = get(PurchaseManager, "billingClient") as BillingConnector

    /** What the server's verification answers, from where its request stops at FoolTools. */
    private fun verified(purchase: PurchaseInfo, success: Boolean = true) {
        // handleCheckResult is private to the companion, so it is found by name and made
        // accessible. It takes the purchase, the connector, the server's verdict, a message and a
        // flag.
        val method = PurchaseVerifyCoroutine.Companion::class.java.declaredMethods.single { it.name == "handleCheckResult" }
        method.isAccessible = true
        method.invoke(PurchaseVerifyCoroutine.Companion, purchase, connector(), success, "", false)
        idle()
    }



    @Test
    fun purchaseInTheUnpaidStoreFailsWithItsToast() {
        billingReady()
        val stops = stopsIn {           // Unity calls from its own thread
            Thread { WonderActivity.purchase("coins") }.apply { start(); join() }
        }
        // The flow stops on Unity's thread with a LinkageError. idle then delivers what was posted
        // to the main thread.
        assertTrue(stops.single() is LinkageError)
        idle()
        assertEquals("onPurchaseFail" to "product not found: coins", unity().single())
        assertFalse(PurchaseManager.isPurchasing())     // so a resume refreshes the purchases again
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_toast)!!
        assertEquals("product not found: coins", toast.text)
        // The failure leaves no loading dialog behind.
        assertNull(get(AdManager2, "loadingDialog"))
    }

    @Test
    fun subscribeToAListedProductEndsWithNoPurchase() {
        BillingClient.storeProducts.add(product("vip"))
        billingReady()
        // The product is listed, so the lookup passes and the flow starts. With no nextPurchase
        // the store returns none, which is reported as "no purchase".
        assertThrows(LinkageError::class.java) { WonderActivity.subscribe("vip") }
        idle()
        assertEquals("onPurchaseFail" to "no purchase", unity().single())
        assertFalse(PurchaseManager.isPurchasing())
    }

    @Test
    fun subscriptionIsValidOnlyOnceBought() {
        BillingClient.storeProducts.add(product("vip"))
        billingReady()
        assertEquals("", WonderActivity.isSubscribeValid("vip"))

        BillingClient.nextPurchase = purchase("vip", "t-vip")
        // runCatching absorbs the stop, so the purchase already given to the store can still be
        // processed.
        runCatching { WonderActivity.subscribe("vip") }
        idle()
        verified(purchaseInfo("vip", "t-vip"))
        // Once the bought subscription is verified, validity turns to "1". The purchase is
        // acknowledged at the store, not consumed.
        assertEquals("1", WonderActivity.isSubscribeValid("vip"))
        assertTrue(BillingClient.ownedPurchases.single().isAcknowledged)
    }

    private fun purchaseInfo(id: String, token: String): PurchaseInfo {
        // Converts the owned purchase with this token through the connector's private
        // toPurchaseInfo. handleCheckResult then gets the same object the connector would build.
        val method = BillingConnector::class.java.getDeclaredMethod("toPurchaseInfo", Purchase::class.java)
        method.isAccessible = true
        return method.invoke(connector(), BillingClient.ownedPurchases.single { it.purchaseToken == token }) as PurchaseInfo
    }

    @Test
    fun productListIsTheFetchedProductsAsJson() {
        billingReady()
        // Before any product is fetched, the list is an empty JSON array.
        assertEquals("[]", WonderActivity.getProductList())
        // The state is reset so that the product is in the store before billingReady queries it.
        resetState()
        BillingClient.storeProducts.add(product("coins"))
        billingReady()
        // a reconnection asks again; each product is listed once
        (get(connector(), "connectionListener") as com.android.billingclient.api.BillingClientStateListener).onBillingServiceDisconnected()
        // One second lets the reconnection and its second query run. The product is still listed
        // once, so repeated queries do not duplicate it.
        idleFor(1_000)
        val products = JSONArray(WonderActivity.getProductList())
        assertEquals(1, products.length())
        assertEquals("coins", products.getJSONObject(0).getString("product"))
        // A product of the type that billing asks for is reported as CONSUMABLE.
        assertEquals("CONSUMABLE", products.getJSONObject(0).getString("skuProductType"))
    }

    @Test
    fun purchaseListIsTheOwnedAcknowledgedPurchasesAsJson() {
        // An INAPP product with an acknowledged owned purchase counts as non-consumable.
        BillingClient.storeProducts.add(product("noads", BillingClient.ProductType.INAPP))
        BillingClient.ownedPurchases.add(purchase("noads", "t-noads", acknowledged = true))
        billingReady()
        // fetched when the store's setup has finished, not before
        await { PurchaseManager.nonConsumePurchasedInfoList.isNotEmpty() }
        // Fetching the owned purchases at setup sends nothing to Unity.
        assertTrue(unity().isEmpty())
        val purchases = JSONArray(WonderActivity.getPurchaseInfoList())
        assertEquals("t-noads", purchases.getJSONObject(0).getString("purchaseToken"))
        assertTrue(WCommercialSDK.isNonConsumablePurchased("noads"))
    }

    @Test
    fun storePurchaseIsVerifiedThenConsumedAndReported() {
        BillingClient.storeProducts.add(product("coins"))
        billingReady()
        BillingClient.nextPurchase = purchase("coins", "t-coins")
        runCatching { WonderActivity.purchase("coins") }
        idle()
        // currentProductId is set when the flow starts, before the stop.
        assertEquals("coins", PurchaseManager.currentProductId)
        verified(purchaseInfo("coins", "t-coins"))
        assertEquals("onPurchaseSuccess", unity().single().first)
        assertTrue(JSONObject(unity().single().second).getString("purchaseToken") == "t-coins")
        // After verification the purchase is consumed, so nothing stays owned, and Unity gets the
        // purchase as JSON.
        assertTrue(BillingClient.ownedPurchases.isEmpty())     // consumed
    }

    @Test
    fun serverClientStopsAtItsHiddenMediaTypeAndFailuresReachTheCallbacks() {
        billingReady()
        AdManager2.mWCommercialAdCallBack = recordingCallback()
        BillingClient.nextPurchase = purchase("coins", "t-coins")
        BillingClient.storeProducts.add(product("coins"))
        val stops = stopsIn {
            // Both calls reach the server client, and the sleep gives their background work time
            // to get there. Each stops with a LinkageError before any callback runs.
            WCommercialSDK.ackPurchase("t-coins")
            WCommercialSDK.requestUnAckOrderList()
            Thread.sleep(300)
        }
        assertTrue(stops.isNotEmpty() && stops.all { it is LinkageError })
        assertTrue(calls.isEmpty())

        // behind it: the server says no to a purchase, and the failures it reports
        verified(PurchaseInfo(null, null, "coins", null, "t", 0, 1, false, "{}", "sig"), success = false)
        // A rejected verification reports onPurchaseFail with CONSUME_ERROR as its third argument.
        assertEquals(ErrorType.CONSUME_ERROR.toString(), calls.single { it.first == "onPurchaseFail" }.second[2])
        kotlinx.coroutines.runBlocking {     // what BillingClient's failure notices run
            ackPurchaseFailureJob(-1, "blank token")
            unAckOrderEmptyJob(-1, "no gaid")
        }
        assertEquals(listOf<Any?>(false, "blank token"), calls.single { it.first == "onAckPurchaseCallBack" }.second)
        // An empty unacknowledged list is reported as an empty list, not as an error.
        assertEquals(emptyList<Any>(), calls.single { it.first == "onUnAckPurchaseListFetched" }.second[0])
    }

    @Test
    fun serverAnswersReachTheirCallbacks() {
        startSdk()
        AdManager2.mWCommercialAdCallBack = recordingCallback()
        val verifications = mutableListOf<Triple<Boolean, String, Boolean>>()
        val verify = VerifyCallback { ok, msg, supplement -> verifications.add(Triple(ok, msg, supplement)) }
        val ack = AckRequestCallback()
        val unAck = UnAckOrderCallback()
        // Each callback parses its JSON body. A code of 200 inside an HTTP 200 counts as success.
        verify.onResponse(call, response(200, """{"code":200,"message":"ok","data":{"purchase_type":0}}"""))
        ack.onResponse(call, response(200, """{"code":200,"message":"ok"}"""))
        unAck.onResponse(call, response(200, """{"code":200,"message":"ok","trace_id":"x",
            "data":[{"purchase_token":"t1","w_product_name":"coins","quantity":1}]}"""))
        // The answers arrive asynchronously, so the test waits for one verification and two SDK
        // calls.
        await { verifications.size == 1 && calls.size == 2 }
        assertEquals(Triple(true, "", true), verifications.single())
        // The ack is reported as true with no message, and the unacknowledged list holds the one
        // order.
        assertEquals(listOf<Any?>(true, null), calls[0].second)
        assertEquals(1, (calls[1].second[0] as List<*>).size)

        // a code that is not 200, an HTTP error, a failed call: reported through BillingClient
        val stops = stopsIn {
            verify.onResponse(call, response(200, """{"code":500,"message":"bad","data":null}"""))
            ack.onResponse(call, response(500, ""))
            unAck.onFailure(call, IOException("offline"))
            idle()
        }
        // Each of the three failures stops where it is reported through BillingClient.
        // interfaceErrorJob is then run directly to show what the verify callback receives.
        assertEquals(3, stops.count { it is LinkageError })
        kotlinx.coroutines.runBlocking {
            interfaceErrorJob(500, "bad") { ok, msg, supplement -> verifications.add(Triple(ok, msg, supplement)) }
        }
        assertEquals(Triple(false, "bad", false), verifications.last())
    }

    @Test
    fun billingErrorShowsItsToastUnlessItIsTheBillingError() {
        startSdk()
        openScreen()
        val connector = BillingConnector(app)
        // A user cancel shows its error name in the toast and tells Unity the purchase failed.
        BillingEventHandler().onBillingError(connector, BillingResponse(ErrorType.USER_CANCELED, "", 1))
        assertEquals("USER_CANCELED", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_toast)!!.text)
        assertEquals("onPurchaseFail", unity().single().first)
        // BILLING_ERROR shows no toast and sends nothing more to Unity, so both counts stay at
        // one.
        BillingEventHandler().onBillingError(connector, BillingResponse(ErrorType.BILLING_ERROR, "store error", 6))
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals(1, unity().size)
    }

    @Test
    fun billingPeriodDurationOfItsPeriod() {
        // With no period, the duration defaults to thirty days in milliseconds: 2,592,000,000.
        assertEquals(30L * 24 * 60 * 60 * 1000, PurchaseManager.getBillingPeriodDuration(null))
        // the pattern that reads the ISO period is a hidden string, so no period matches it
        assertEquals(0L, PurchaseManager.getBillingPeriodDuration("P1M"))
    }
}
