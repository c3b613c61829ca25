/*
 * Declares five native methods whose bodies come from a native library. The static initializer
 * loads that library before any of these methods can run.
 */
package com.example.ad_lib.sdk;

import crypto.StringDecryptor;

import android.content.Context;

public class FoolTools {
    static {
        System.loadLibrary(StringDecryptor.decrypt("", ""));
    }

    public static native boolean isCute(Context context, String str);

    public static native boolean isFool(Context context, String str);

    public static native boolean isGarbage(Context context, String str);

    public static native boolean isYou(Context context, String str);

    public static native String method01(String str);
}
