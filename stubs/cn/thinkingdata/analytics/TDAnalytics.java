// Stand-in for the ThinkingData analytics SDK. Its server can't be reached from here: each
// instance keeps the events and user operations it is given.
package cn.thinkingdata.analytics;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TDAnalytics {
    public static final Map<String, ThinkingAnalyticsSDK> sInstances = new HashMap<>();
    private static String distinctId;
    public static int autoTrackType;

    public interface TDDynamicSuperPropertiesHandler {
        JSONObject getDynamicSuperProperties();
    }

    public static void init(TDConfig config) {
        sInstances.put(config.getName(), new ThinkingAnalyticsSDK(config));
    }

    public static void enableAutoTrack(int type) {
        autoTrackType = type;
    }

    public static void enableLog(boolean enable) {
    }

    public static void calibrateTime(long timestamp) {
    }

    public static synchronized String getDistinctId() {
        if (distinctId == null) {
            distinctId = UUID.randomUUID().toString();
        }
        return distinctId;
    }

    /**
     * The account ID is dropped here, whereas the ThinkingData SDK attaches it to later events.
     */
    public static void login(String accountId) {
    }

    public static void setDynamicSuperProperties(TDDynamicSuperPropertiesHandler handler) {
    }
}
