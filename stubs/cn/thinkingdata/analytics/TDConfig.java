// Stand-in for a ThinkingData project's settings.
package cn.thinkingdata.analytics;

import android.content.Context;

import java.util.TimeZone;

public class TDConfig {
    public enum ModeEnum {
        NORMAL
    }

    public final String appId;
    public TimeZone defaultTimeZone = TimeZone.getDefault();

    private TDConfig(String appId) {
        this.appId = appId;
    }

    /**
     * serverUrl is ignored here; the real SDK reports events to it.
     */
    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        return new TDConfig(appId);
    }

    public void setDefaultTimeZone(TimeZone timeZone) {
        this.defaultTimeZone = timeZone;
    }

    public void setMode(ModeEnum mode) {
    }

    public String getName() {
        return appId;
    }
}
