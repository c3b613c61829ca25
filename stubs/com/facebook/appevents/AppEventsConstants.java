// Stand-in for the names of Facebook's standard app events.
package com.facebook.appevents;

public class AppEventsConstants {
    public static final String EVENT_NAME_AD_IMPRESSION = "AdImpression";
    public static final String EVENT_PARAM_AD_TYPE = "ad_type";
    public static final String EVENT_PARAM_CURRENCY = "fb_currency";
}
