// Stand-in for SafeDK's wrapper of JSON parsing: it parses the text as a JSON object.
package com.safedk.android.internal.partials;

import org.json.JSONException;
import org.json.JSONObject;

public class PangleVideoBridge {
    public static JSONObject jsonObjectInit(String json) throws JSONException {
        return new JSONObject(json);
    }
}
