/*
 * Gives typed access to one named SharedPreferences file through a double-checked singleton.
 * getPreferences opens the file lazily, first from the activity held by AdManager2 and otherwise
 * from its application once it reports that it is initialized. Until either exists, it returns
 * null. In that state, the getters return the caller's default, while remove and save do nothing.
 * The three date keys are built once at class load by appending the string from
 * DateTimeHelper.getDateFormatString() to a prefix.
 */
package app.share;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ad.bridge.AdManager2;
import crypto.StringDecryptor;

/**
 * Lazily opened SharedPreferences store; calls are no-ops or return the default
 * while no context is available.
 */
public final class PreferenceStore {

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built object to other
     * threads.
     */
    public static volatile PreferenceStore instance;

    @NotNull
    public static final String prefsName = StringDecryptor.decrypt("", "");

    /**
     * The date suffix is fixed when the class loads and is not recomputed afterwards, so a process
     * that stays alive keeps the first value.
     */
    @NotNull
    public static final String dateKeyFirst;

    @NotNull
    public static final String dateKeySecond;

    @NotNull
    public static final String dateKeyThird;

    /**
     * Stays null until a context is found, so every call retries opening the file until one
     * succeeds.
     */
    public SharedPreferences preferences;

    public static PreferenceStore getInstance() {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (null == instance) {
                    instance = new PreferenceStore();
                }
            }
        }

        return instance;
    }

    public final SharedPreferences getPreferences() {
        if (this.preferences == null) {
            final AdManager2 adManager = AdManager2.INSTANCE;
            final Activity activity = adManager.getActivityRef().get();

            // Mode 0 is Context.MODE_PRIVATE. An activity is preferred, and the application is
            // used only when no activity is held.
            if (activity != null) {
                this.preferences = activity.getSharedPreferences(prefsName, 0);
            } else if (adManager.isApplicationInitialized()) {
                this.preferences = AdManager2.mApplication.getSharedPreferences(prefsName, 0);
            }
        }

        return this.preferences;
    }

    public final boolean getBoolean(@NotNull String key, boolean defaultValue) {
        final SharedPreferences preferences = this.getPreferences();
        // For example, getInt("k", 5) returns 5 before any context exists, even if "k" holds
        // another stored value.
        return preferences != null ? preferences.getBoolean(key, defaultValue) : defaultValue;
    }

    public final float getFloat(@NotNull String key, float defaultValue) {
        final SharedPreferences preferences = this.getPreferences();
        return preferences != null ? preferences.getFloat(key, defaultValue) : defaultValue;
    }

    public final int getInt(@NotNull String key, int defaultValue) {
        final SharedPreferences preferences = this.getPreferences();
        return preferences != null ? preferences.getInt(key, defaultValue) : defaultValue;
    }

    public final long getLong(@NotNull String key, long defaultValue) {
        final SharedPreferences preferences = this.getPreferences();
        return preferences != null ? preferences.getLong(key, defaultValue) : defaultValue;
    }

    public final String getString(@NotNull String key, String defaultValue) {
        final SharedPreferences preferences = this.getPreferences();
        return preferences != null ? preferences.getString(key, defaultValue) : defaultValue;
    }

    public final Set<String> getStringSet(@NotNull String key, Set<String> defaultValue) {
        final SharedPreferences preferences = this.getPreferences();
        return preferences != null ? preferences.getStringSet(key, defaultValue) : defaultValue;
    }

    /**
     * A null or empty key list returns at once. Otherwise all removals share one editor and one
     * apply.
     */
    public final void remove(String... keys) {
        if (keys != null && keys.length > 0) {
            final SharedPreferences preferences = this.getPreferences();
            if (preferences == null) {
                return;
            }

            SharedPreferences.Editor editor = preferences.edit();

            for (String key : keys) {
                editor.remove(key);
            }

            // apply updates the in-memory copy at once and writes to disk in the background.
            editor.apply();
        }
    }

    /**
     * Only Boolean, Integer, Long, Float, String and Set values are stored. Any other value,
     * including null, still runs apply but changes nothing, so passing null does not remove the
     * key.
     */
    public final void save(@NotNull String key, @Nullable Object value) {
        final SharedPreferences preferences = this.getPreferences();
        if (preferences == null) {
            return;
        }

        final SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (int) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Set) {
            // Any Set matches here and goes to putStringSet without checking its element type.
            editor.putStringSet(key, (Set) value);
        }

        editor.apply();
    }

    static {
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");

        dateKeyFirst = StringDecryptor.decrypt("", "") + DateTimeHelper.INSTANCE.getDateFormatString();

        dateKeySecond = StringDecryptor.decrypt("", "") + DateTimeHelper.INSTANCE.getDateFormatString();

        dateKeyThird = StringDecryptor.decrypt("", "") + DateTimeHelper.INSTANCE.getDateFormatString();
    }
}
