/*
 * Parses a JSON manifest string into a version string plus two lists of resource entries, each
 * entry holding a url, an md5 and an integer type. The static rdk(String) builds the object
 * through the overloaded setters and sorts each parsed entry into a list by its type. It returns
 * null for empty input or JSON that fails to parse. Entries compare equal by url and md5 only.
 */
package com.bytedance.sdk.openadsdk.wTS.rdk;

import android.text.TextUtils;

import com.safedk.android.internal.partials.PangleVideoBridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BUe {

    private String BUe_4;

    private List<BUe_2> rdk;

    private List<BUe_2> SX;

    public void BUe(String version) {
        this.BUe_4 = version;
    }

    public void BUe(List<BUe_2> primaryResources) {
        this.rdk = primaryResources;
    }

    public void rdk(List<BUe_2> secondaryResources) {
        this.SX = secondaryResources;
    }

    public String BUe() {
        return BUe_4;
    }

    public List<BUe_2> rdk() {
        return rdk;
    }

    public List<BUe_2> SX() {
        return SX;
    }

    /**
     * Returns null when content is empty or is not valid JSON; a missing or empty "resources"
     * array still yields a manifest, with two empty lists rather than null lists.
     */
    public static BUe rdk(String content) {

        if (TextUtils.isEmpty(content)) {
            return null;
        }

        try {
            JSONObject jsonObject = PangleVideoBridge.jsonObjectInit(content);
            BUe resourceManifest = new BUe();
            resourceManifest.BUe(jsonObject.optString("version"));

            JSONArray resources = jsonObject.optJSONArray("resources");

            List<BUe_2> primaryResources = new ArrayList<>();
            List<BUe_2> secondaryResources = new ArrayList<>();

            // Type 1 entries are all kept; type 2 entries are capped at 10
            if (resources != null && resources.length() > 0) {
                for (int i = 0; i < resources.length(); i++) {
                    // A non-object element makes optJSONObject return null, which BUe_2.BUe turns
                    // into null, so that element is skipped.
                    BUe_2 item = BUe_2.BUe(resources.optJSONObject(i));
                    if (item != null) {
                        // Any type other than 1 or 2 is dropped, and because optInt falls back to
                        // 0, an entry without a "type" key is dropped too.
                        if (item.SX == 1) {
                            primaryResources.add(item);
                        } else if (item.SX == 2) {
                            // The first 10 type-2 entries in array order are the ones kept; with
                            // 12 such entries, the last 2 are discarded.
                            if (secondaryResources.size() < 10) {
                                secondaryResources.add(item);
                            }
                        }
                    }
                }
            }

            resourceManifest.BUe(primaryResources);
            resourceManifest.rdk(secondaryResources);

            return resourceManifest;
        } catch (JSONException e) {
            // ignore
        }

        return null;
    }

    public static class BUe_2 {
        private String BUe;

        private String rdk;

        private int SX;

        /**
         * Missing keys become "" for url and md5 through optString, and 0 for type through optInt.
         */
        public static BUe_2 BUe(JSONObject json) {
            if (json == null) {
                return null;
            }

            BUe_2 resourceItem = new BUe_2();
            resourceItem.BUe = json.optString("url");
            resourceItem.rdk = json.optString("md5");
            resourceItem.SX = json.optInt("type");

            return resourceItem;
        }

        public String BUe() {
            return BUe;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof BUe_2) {
                // Equality needs this item's url and md5 to be non-null and to match the other
                // item's; type plays no part.
                if (BUe != null && BUe.equals(((BUe_2) obj).BUe)) {
                    if (rdk != null && rdk.equals(((BUe_2) obj).rdk)) {
                        return true;
                    }
                }
                return false;
            }
            // For null or a non-BUe_2 argument this falls back to Object identity, which cannot
            // match here.
            return super.equals(obj);
        }
    }
}
