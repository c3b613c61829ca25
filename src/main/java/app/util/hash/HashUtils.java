/*
 * Mixes a string's hashCode with an offset and a multiplier.
 */
package app.util.hash;

import org.jetbrains.annotations.NotNull;

/**
 * Provides helpful methods for hashing values.
 */
public abstract class HashUtils {

    public static int hashCombine(@NotNull String value, int offset, int multiplier) {
        int hash = value.hashCode();
        // With hash 10, offset 2 and multiplier 3, the result is (10 + 2) * 3 = 36, and int
        // overflow wraps silently.
        return (hash + offset) * multiplier;
    }
}
