/*
 * Each call asks Unity to invoke method, with msg as its single string argument, on the scene's
 * GameObject named by UNITY_OBJECT.
 */
package wonder;

import com.unity3d.player.UnityPlayer;

/**
 * Sends the SDK's callbacks to the game's Unity side.
 */
public class JavaCallUnity {

    /** The GameObject of the Unity scene that receives the messages. */
    public static final String UNITY_OBJECT = "NativeBridge";

    public static void SendMsgToUnity(String method, String msg) {
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, method, msg);
    }
}
