// Stand-in for the Odeeo audio ad SDK. No ad network is reached: initialization succeeds on the
// main thread, and the volume is read from the device.
package io.odeeo.sdk;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import io.odeeo.sdk.common.LogLevel;
import io.odeeo.sdk.common.SdkInitializationListener;

public class OdeeoSDK {
    private static SdkInitializationListener initializationListener;
    private static Context context;
    private static boolean initialized;

    public static void setLogLevel(LogLevel level) {
    }

    public static void setOnInitializationListener(SdkInitializationListener listener) {
        initializationListener = listener;
    }

    /**
     * Ignores the app key and never calls onInitializationFailed, which Odeeo does when setup
     * fails.
     */
    public static void initialize(Activity activity, String appKey) {
        context = activity.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            if (initializationListener != null) {
                initializationListener.onInitializationSucceed();
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setExtendedUserId(String partner, String id) {
    }

    /** The music volume, from 0 to 1. */
    public static float getDeviceVolumeLevel() {
        if (context == null) {
            return 0f;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return max == 0 ? 0f : (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / max;
    }

    /**
     * Lifecycle hooks do nothing; no ad plays to pause or resume.
     */
    public static void onPause() {
    }

    public static void onResume() {
    }
}
