// Stand-in for the AppLovin MAX SDK. No ad network is reached: initialization succeeds at once,
// and the ads it serves carry the revenue that a test sets (none unless set). A test may also set
// an error that the next loads or shows report.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxError;

public class AppLovinSdk {

    /** Revenue of each ad served; none unless a test sets it. */
    public static double adRevenue;
    /** When set, loads report this error instead of an ad. */
    public static MaxError loadError;
    /** When set, shows report this error instead of displaying. */
    public static MaxError displayError;

    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        postToMain(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }

    /**
     * Does nothing here, while the AppLovin SDK opens its mediation debugger screen.
     */
    public void showMediationDebugger() {
    }

    public static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
