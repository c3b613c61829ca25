// Stand-in for the Anythink ad SDK: it keeps the network log switch.
package com.anythink.core.api;

public class ATSDK {
    public static boolean networkLogDebug;

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }
}
