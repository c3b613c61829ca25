// Stand-in for Facebook Audience Network's settings.
package com.facebook.ads;

public class AdSettings {
    /**
     * Ignores the options here, while Audience Network's AdSettings keeps them for its ad
     * requests.
     */
    public static void setDataProcessingOptions(String[] options) {
    }
}
