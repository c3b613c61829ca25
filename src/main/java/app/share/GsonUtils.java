package app.share;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Use method gson() to get the shared {@link Gson} instance.
 */
@SuppressWarnings("WeakerAccess")
public final class GsonUtils {

    public static Gson cachedGson;

    @NotNull
    public static synchronized Gson gson() {
        if (cachedGson == null) {
            final GsonBuilder builder = new GsonBuilder();
            cachedGson = builder.create();
        }

        return cachedGson;
    }

    // region toJson
    /**
     * Serializes the given object to a JSON string.
     *
     * @param value to be serialized.
     * @return JSON string if no error occurred. Otherwise, null.
     */
    @Nullable
    public static String toJson(Object value) {
        try {
            final Gson gson = gson();

            return gson.toJson(value);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
    // endregion

    // region fromJson
    /**
     * Parses a JSON string into a <code>T</code> object.
     *
     * @param jsonString json string to be parsed
     * @param tokenType type token reference used to create <code>Type</code> object
     * @return the parsed object, or null on a syntax error
     */
    @Nullable
    public static <T> T fromJson(String jsonString, TypeToken<T> tokenType) {
        try {
            final Gson gson = gson();

            return gson.fromJson(jsonString, tokenType.getType());

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses a JSON string into an object of the given class.
     *
     * @param jsonString json string to be parsed
     * @param type class object of target type
     * @return the parsed object, or null on a syntax error
     */
    @Nullable
    public static <T> T fromJson(String jsonString, Class<T> type) {
        try {
            final Gson gson = gson();

            return gson.fromJson(jsonString, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses JSON from a reader into a <code>T</code> object.
     *
     * @param jsonReader reader to be parsed
     * @param tokenType type token reference used to create <code>Type</code> object
     * @return the parsed object, or null on a syntax error
     */
    @Nullable
    public static <T> T fromJson(Reader jsonReader, TypeToken<T> tokenType) {
        try {
            final Gson gson = gson();

            return gson.fromJson(jsonReader, tokenType.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses JSON from a reader into an object of the given class.
     *
     * @param jsonReader reader to be parsed
     * @param type       class object of target type
     * @return the parsed object, or null on a syntax error
     */
    @Nullable
    public static <T> T fromJson(Reader jsonReader, Class<T> type) {
        try {
            final Gson gson = gson();

            return gson.fromJson(jsonReader, type);

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
    // endregion
}
