// Stand-in for the Anythink ad SDK's network log switch.
package com.anythink.core.api;

public class ATSDK {
    /**
     * Does nothing in this stub, unlike the Anythink SDK, which turns its network logging on or
     * off.
     */
    public static void setNetworkLogDebug(boolean debug) {
    }
}
