// Stand-in for Firebase Analytics. Firebase's server can't be reached from here: it keeps each
// event logged.
package com.google.firebase.analytics;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    public static final FirebaseAnalytics instance = new FirebaseAnalytics();

    /** Each event logged: {name, parameters}. */
    public final List<Object[]> loggedEvents = new ArrayList<>();

    public void logEvent(String name, Bundle params) {
        loggedEvents.add(new Object[]{name, params});
    }
}
