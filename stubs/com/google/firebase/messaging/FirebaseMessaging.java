// Stand-in for Firebase Cloud Messaging. Firebase's server can't be reached from here, so the
// device's token is made here once and kept.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private String token;

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /**
     * Returns a finished task; Firebase's real token arrives asynchronously.
     */
    public synchronized Task<String> getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return new Task<>(token, null);
    }
}
