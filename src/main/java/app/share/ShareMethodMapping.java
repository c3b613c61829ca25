/*
 * Builds a table indexed by ShareMethod ordinal that gives case 1 to 5 for Messenger, WhatsApp,
 * FaceBook, Twitter and System, and 0 to every other constant.
 */
package app.share;

import com.example.ad_lib.sdk.enums.ShareMethod;

// Ordinal lookup table for switches over ShareMethod.
public abstract class ShareMethodMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[ShareMethod.values().length];
        try {
            mapping[ShareMethod.Type_Messenger.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ShareMethod.Type_WhatsApp.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ShareMethod.Type_FaceBook.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ShareMethod.Type_Twitter.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ShareMethod.Type_System.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
