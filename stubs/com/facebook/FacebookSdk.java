// Stand-in for the Facebook SDK's start. No Facebook server is reached.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static boolean initialized;

    public interface InitializeCallback {
        void onInitialized();
    }

    public static synchronized void sdkInitialize(Context context, InitializeCallback callback) {
        initialized = true;
        if (callback != null) {
            callback.onInitialized();
        }
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
