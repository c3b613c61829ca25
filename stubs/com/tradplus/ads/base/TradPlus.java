// Stand-in for the TradPlus ad SDK's privacy setting: it keeps the CCPA choice.
package com.tradplus.ads.base;

import android.content.Context;

public class TradPlus {
    public static boolean ccpaDoNotSell;

    public static void setCCPADoNotSell(Context context, boolean doNotSell) {
        ccpaDoNotSell = doNotSell;
    }
}
