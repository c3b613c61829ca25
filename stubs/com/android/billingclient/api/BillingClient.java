// Stand-in for Google Play Billing. Play can't be reached from here, and the store it stands for
// answers unpaid: it lists no products, owns no purchases, and a purchase flow ends with none,
// unless a test's own call puts products in storeProducts, purchases in ownedPurchases, or the
// purchase that the next flow ends with in nextPurchase. Answers come on the main thread; until
// setup has finished, or after the connection has ended, every call is answered SERVICE_DISCONNECTED.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public static final List<ProductDetails> storeProducts = new ArrayList<>();
    public static final List<Purchase> ownedPurchases = new ArrayList<>();
    public static Purchase nextPurchase;

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface FeatureType {
        String PRODUCT_DETAILS = "fff";
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * A missing listener still builds in this stub, unlike Play Billing, which throws.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public void startConnection(BillingClientStateListener listener) {
        // Setup always succeeds in this stub, and onBillingServiceDisconnected is never called;
        // Play Billing can fail to connect and can lose its connection.
        mainHandler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public BillingResult isFeatureSupported(String feature) {
        // Any feature counts as supported once connected, unlike Play Billing, which answers
        // FEATURE_NOT_SUPPORTED for features the device lacks.
        return ready ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
    }

    private static final BillingResult DISCONNECTED = result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onProductDetailsResponse(DISCONNECTED, new ArrayList<>()));
            return;
        }
        mainHandler.post(() -> {
            List<ProductDetails> found = new ArrayList<>();
            for (QueryProductDetailsParams.Product product : params.productList) {
                for (ProductDetails details : storeProducts) {
                    if (details.getProductId().equals(product.productId) && details.getProductType().equals(product.productType)) {
                        found.add(details);
                    }
                }
            }
            listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), found);
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onQueryPurchasesResponse(DISCONNECTED, new ArrayList<>()));
            return;
        }
        mainHandler.post(() -> {
            List<Purchase> found = new ArrayList<>();
            for (Purchase purchase : ownedPurchases) {
                // Unlike Play Billing, a purchase is listed only when its first product is in
                // storeProducts with the queried type.
                ProductDetails details = find(purchase.getProducts().get(0));
                if (details != null && details.getProductType().equals(params.productType)) {
                    found.add(purchase);
                }
            }
            listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), found);
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return DISCONNECTED;
        }
        ProductDetails details = params.productDetailsParamsList.get(0).productDetails;
        if (find(details.getProductId()) == null) {
            return result(BillingResponseCode.ITEM_UNAVAILABLE, "not in the store");
        }
        // No purchase screen is shown and the activity is ignored, unlike Play Billing, where the
        // user completes or cancels the flow. The flow ends at once with nextPurchase, or as
        // canceled when none is set.
        mainHandler.post(() -> {
            Purchase purchase = nextPurchase;
            nextPurchase = null;
            if (purchase == null) {
                purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "no purchase"), null);
            } else {
                ownedPurchases.add(purchase);
                purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(DISCONNECTED));
            return;
        }
        mainHandler.post(() -> {
            Purchase purchase = owned(params.purchaseToken);
            if (purchase == null) {
                listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "not owned"));
            } else {
                purchase.acknowledged = true;
                listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, ""));
            }
        });
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onConsumeResponse(DISCONNECTED, params.purchaseToken));
            return;
        }
        mainHandler.post(() -> {
            Purchase purchase = owned(params.purchaseToken);
            if (purchase == null) {
                listener.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "not owned"), params.purchaseToken);
            } else {
                ownedPurchases.remove(purchase);
                listener.onConsumeResponse(result(BillingResponseCode.OK, ""), params.purchaseToken);
            }
        });
    }

    private static ProductDetails find(String productId) {
        for (ProductDetails details : storeProducts) {
            if (details.getProductId().equals(productId)) {
                return details;
            }
        }
        return null;
    }

    private static Purchase owned(String purchaseToken) {
        for (Purchase purchase : ownedPurchases) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }
}
