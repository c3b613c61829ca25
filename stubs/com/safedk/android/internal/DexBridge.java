// Stand-in for SafeDK's start hook: SafeDK's monitoring is not rebuilt, so the hook does nothing.
package com.safedk.android.internal;

import android.app.Application;

public class DexBridge {
    public static void appClassOnCreateBefore(Application application) {
    }
}
