// Stand-in for Odeeo's audio ad listener.
package io.odeeo.sdk;

import io.odeeo.sdk.callbackData.AdData;
import io.odeeo.sdk.callbackData.ImpressionData;

public interface AdListener {
    void onAvailabilityChanged(boolean isAvailable, AdData adData);

    void onShow();

    void onClose(AdUnit.CloseReason closeReason);

    void onMute(boolean muted);

    void onPause(AdUnit.StateChangeReason reason);

    void onResume(AdUnit.StateChangeReason reason);

    void onReward(float amount);

    void onClick();

    void onShowFailed(String placementId, AdUnit.ErrorShowReason reason, String message);

    void onRewardedPopupAppear();

    void onRewardedPopupClosed(AdUnit.CloseReason reason);

    void onImpression(ImpressionData impressionData);
}
