// Stand-in for the TradPlus ad SDK's privacy setting.
package com.tradplus.ads.base;

import android.content.Context;

public class TradPlus {
    public static void setCCPADoNotSell(Context context, boolean doNotSell) {
    }
}
