// Stand-in for Facebook's app events. No Facebook server is reached: it keeps each event logged.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    /** Each event logged: its name, value and parameters. */
    public final List<Object[]> loggedEvents = new ArrayList<>();

    /**
     * Does nothing here, while the Facebook SDK starts logging app activation events.
     */
    public static void activateApp(Application application) {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        loggedEvents.add(new Object[]{eventName, valueToSum, parameters});
    }
}
