// Stand-in for the Unity engine's player view. It hosts no game: it is a plain view, and it keeps
// every message that Java sends to the game, so that what the game would receive can be read.
package com.unity3d.player;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    /** Each message sent to the game: {gameObject, method, message}. */
    public static final List<String[]> sentMessages = new ArrayList<>();

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        sentMessages.add(new String[]{gameObject, method, message});
    }

    /**
     * Only clears currentActivity if it is this view's activity; Unity's also stops the engine.
     */
    public void destroy() {
        if (currentActivity == getContext()) {
            currentActivity = null;
        }
    }
}
