// Stand-in for the TradPlus ad SDK's entry point: it keeps the CCPA choice.
package com.tradplus.ads.open;

import android.content.Context;

public class TradPlusSdk {
    public static boolean ccpaDoNotSell;

    public static void setCCPADoNotSell(Context context, boolean doNotSell) {
        ccpaDoNotSell = doNotSell;
    }
}
