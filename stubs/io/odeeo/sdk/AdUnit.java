// Stand-in for an Odeeo audio ad. A load makes an ad available on the main thread, or reports the
// failure a test has set; a show plays it at once: shown, its impression (with the payable amount
// that a test sets, none unless set), the reward for a rewarded ad, then closed, each as its own
// message on the main thread.
package io.odeeo.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import io.odeeo.sdk.callbackData.AdData;
import io.odeeo.sdk.callbackData.ImpressionData;

public class AdUnit {
    public enum PlacementType {
        AudioBannerAd, AudioIconAd, RewardedAudioBannerAd, RewardedAudioIconAd
    }

    public enum RequestType {
        STANDARD
    }

    public enum CloseReason {
        AdCompleted
    }

    public enum StateChangeReason {
    }

    public enum ErrorShowReason {
        NoAd
    }

    /** Payable amount of each impression; none unless a test sets it. */
    public static double payableAmount;
    /** When set, loads find no ad and shows fail with this reason. */
    public static ErrorShowReason showError;

    private final PlacementType placementType;
    private final AdListener listener;
    private final String placementId;
    private boolean available;

    public AdUnit(Activity activity, PlacementType placementType, AdListener listener, String placementId) {
        this.placementType = placementType;
        this.listener = listener;
        this.placementId = placementId;
    }

    public void loadAd(RequestType requestType) {
        new Handler(Looper.getMainLooper()).post(() -> {
            available = showError == null;
            listener.onAvailabilityChanged(available, new AdData(placementId));
        });
    }

    public boolean isAdAvailable() {
        return available;
    }

    /**
     * Position and size setters are ignored, since no ad is drawn.
     */
    public void setBannerPosition(AdPosition.BannerPosition position) {
    }

    public void setIconPosition(AdPosition.IconPosition position, int xOffset, int yOffset) {
    }

    public void setIconSize(int size) {
    }

    public void showAd() {
        boolean wasAvailable = available;
        available = false;
        Handler handler = new Handler(Looper.getMainLooper());
        if (!wasAvailable || showError != null) {
            handler.post(() -> listener.onShowFailed(placementId, showError != null ? showError : ErrorShowReason.NoAd, "no ad to show"));
            return;
        }
        handler.post(listener::onShow);
        handler.post(() -> listener.onImpression(new ImpressionData(payableAmount, placementType)));
        if (placementType == PlacementType.RewardedAudioBannerAd || placementType == PlacementType.RewardedAudioIconAd) {
            handler.post(() -> listener.onReward(1f));
        }
        handler.post(() -> listener.onClose(CloseReason.AdCompleted));
    }
}
