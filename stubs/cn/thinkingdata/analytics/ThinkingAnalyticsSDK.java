// Stand-in for a ThinkingData instance: it keeps each event and user operation, with its
// properties as given (null when the caller had none).
package cn.thinkingdata.analytics;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ThinkingAnalyticsSDK {
    private final TDConfig config;
    /** Each event and user operation: {name, properties}; user operations are named "user_...". */
    public final List<Object[]> records = new ArrayList<>();
    public JSONObject superProperties;

    ThinkingAnalyticsSDK(TDConfig config) {
        this.config = config;
    }

    public void track(String eventName, JSONObject properties) {
        records.add(new Object[]{eventName, properties});
    }

    /**
     * The whole object is replaced here; the ThinkingData SDK instead adds the given keys to those
     * already set.
     */
    public void setSuperProperties(JSONObject properties) {
        superProperties = properties;
    }

    public void user_set(JSONObject properties) {
        records.add(new Object[]{"user_set", properties});
    }

    public void user_setOnce(JSONObject properties) {
        records.add(new Object[]{"user_setOnce", properties});
    }

    public void user_add(JSONObject properties) {
        records.add(new Object[]{"user_add", properties});
    }

    public void user_unset(JSONObject properties, Date date) {
        records.add(new Object[]{"user_unset", properties});
    }

    public void user_uniqAppend(JSONObject properties) {
        records.add(new Object[]{"user_uniqAppend", properties});
    }

    public String getTimeString(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        format.setTimeZone(config.defaultTimeZone);
        return format.format(date);
    }
}
