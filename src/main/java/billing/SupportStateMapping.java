/*
 * Maps SupportState ordinals to case numbers: SUPPORTED is 1, DISCONNECTED is 2 and NOT_SUPPORTED
 * is 3.
 */
package billing;

import com.example.ad_lib.sdk.enums.SupportState;

// Ordinal lookup table for switches over SupportState.
public abstract class SupportStateMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Any other constant, or one missing at runtime, reads 0 in this table.
        int[] mapping = new int[SupportState.values().length];
        try {
            mapping[SupportState.SUPPORTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[SupportState.DISCONNECTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[SupportState.NOT_SUPPORTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
