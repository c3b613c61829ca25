// Stand-in for the TradPlus ad SDK's entry point.
package com.tradplus.ads.open;

import android.content.Context;

public class TradPlusSdk {
    public static void setCCPADoNotSell(Context context, boolean doNotSell) {
    }
}
