// Stand-in for Google Mobile Ads' banner view: a real view. A load serves an ad on the main
// thread, or the error a test has set; its impression, with the paid value that a test sets (none
// unless set), comes when the view is shown in a window.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    /** Paid value of each impression, in micros; none unless a test sets it. */
    public static long paidValueMicros;
    /** When set, loads report this error instead of an ad. */
    public static LoadAdError loadError;

    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private AdSize adSize;
    private boolean loaded;

    public AdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public ResponseInfo getResponseInfo() {
        return loaded ? new ResponseInfo() : null;
    }

    /**
     * Always false here, whereas Google Mobile Ads reports whether the loaded banner is
     * collapsible.
     */
    public boolean isCollapsible() {
        return false;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Without a listener, no ad is marked loaded here, though Google Mobile Ads loads one
            // regardless.
            if (adListener == null) {
                return;
            }
            if (loadError != null) {
                loaded = false;
                adListener.onAdFailedToLoad(loadError);
            } else {
                loaded = true;
                adListener.onAdLoaded();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && adListener != null) {
            AdListener listener = adListener;
            OnPaidEventListener paidListener = onPaidEventListener;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(listener::onAdImpression);
            if (paidListener != null) {
                handler.post(() -> paidListener.onPaidEvent(new AdValue(AdValue.PrecisionType.ESTIMATED, "USD", paidValueMicros)));
            }
        }
    }

    public void destroy() {
        loaded = false;
        adListener = null;
        onPaidEventListener = null;
    }
}
