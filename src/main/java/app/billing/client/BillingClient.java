/*
 * Holds one shared instance, one OkHttpClient and one JSON media type, all set up once in the
 * static initializer. The instance methods pass purchase acknowledgement, purchase data checks and
 * the unacknowledged order fetch to job objects run through withContext on the IO dispatcher. The
 * static notify helpers switch to the main dispatcher to run notifier objects that carry an error
 * code and message, and the verify helper also carries the caller's listener. Every method takes a
 * Continuation and returns either the COROUTINE_SUSPENDED marker or Unit, so callers must handle
 * both.
 */
package app.billing.client;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import crypto.StringDecryptor;
import app.share.Logger2;

/**
 * Runs billing requests on the IO dispatcher and reports failures on the main dispatcher.
 */
public final class BillingClient {

    @NotNull
    public static final BillingClient instance;

    @NotNull
    public static final MediaType JSON_MEDIA_TYPE;

    /**
     * Every call through this client is bounded by the four 30-second timeouts set in the static
     * initializer.
     */
    @NotNull
    public static final OkHttpClient httpClient;

    /**
     * If withContext suspends, the marker is passed up so the caller suspends too; otherwise the
     * notifier has already finished and Unit is returned.
     */
    public static final Object notifyAckFailure(BillingClient billingClient, int code, String message,
            Continuation continuation) {
        Logger2.logE(StringDecryptor.decrypt("", "")
                + code + StringDecryptor.decrypt("", "") + message);
        Object result = BuildersKt.withContext(Dispatchers.getMain(), new AckFailureNotifier(code, message, null), continuation);
        return result != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result;
    }

    /**
     * Unlike the other two notify helpers, this one logs nothing before switching to the main
     * dispatcher.
     */
    public static final Object notifyUnAckOrderListFailure(BillingClient billingClient, int code, String message,
            Continuation continuation) {
        Object result = BuildersKt.withContext(Dispatchers.getMain(), new UnAckOrderListFailureNotifier(code, message, null), continuation);
        return result != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result;
    }

    /**
     * The message is logged twice, first with the code prefix and then on its own, before the
     * listener goes to the notifier.
     */
    public static final Object notifyVerifyFailure(BillingClient billingClient, int code, Function3 listener,
            String message, Continuation continuation) {
        Logger2.logE(StringDecryptor.decrypt("",
                "") + code + StringDecryptor.decrypt("", "") + message);
        Logger2.logE(message);
        Object result = BuildersKt.withContext(Dispatchers.getMain(), new VerifyFailureNotifier(code, message, listener, null), continuation);
        return result != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result;
    }

    /**
     * The job's own result is dropped; callers only get Unit or the suspension marker.
     */
    @Nullable
    public final Object ackPurchase(@NotNull String purchaseToken, @NotNull Continuation<? super Unit> cont) {
        Object result = BuildersKt.withContext(Dispatchers.getIO(), new AckSender(purchaseToken, null), cont);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    /**
     * All arguments go unchanged into the job, and the listener is not invoked here.
     */
    @Nullable
    public final Object checkBillingData(
            @NotNull String price,
            @NotNull String currency,
            @NotNull String localizedPrice,
            int count,
            @NotNull String token,
            @NotNull String sku,
            double priceAmountMicros,
            @NotNull String orderId,
            @NotNull Function3<? super Boolean, ? super String, ? super Boolean, Unit> listener,
            @NotNull Continuation<? super Unit> cont) {

        Object result = BuildersKt.withContext(
                Dispatchers.getIO(),
                new VerifyRequestSender(price, currency, localizedPrice, count, token, sku, priceAmountMicros, orderId, listener, null),
                cont
        );
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Nullable
    public final Object getUnAckOrderList(@NotNull Continuation<? super Unit> cont) {
        Object result = BuildersKt.withContext(Dispatchers.getIO(), new UnAckOrderFetchJob(null), cont);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    static {
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");

        // The instance is assigned before the media type and client.
        instance = new BillingClient();

        // MediaType.get throws on a malformed type string, which would make the class fail to
        // initialize.
        JSON_MEDIA_TYPE = MediaType.Companion.get(
                StringDecryptor.decrypt("", "")
        );

        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        final TimeUnit seconds = TimeUnit.SECONDS;
        final long timeoutValue = 30L;

        // callTimeout limits the whole call, including any retries after a connection failure, so
        // one call ends within 30 seconds.
        builder.connectTimeout(timeoutValue, seconds)
                .writeTimeout(timeoutValue, seconds)
                .readTimeout(timeoutValue, seconds)
                .callTimeout(timeoutValue, seconds)
                .retryOnConnectionFailure(true);

        httpClient = builder.build();
    }
}
