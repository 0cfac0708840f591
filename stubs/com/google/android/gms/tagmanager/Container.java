// Stand-in for Tag Manager's Container: the values of one container, by key.
package com.google.android.gms.tagmanager;

import org.json.JSONObject;

public class Container {
    private final JSONObject values;

    Container(JSONObject values) {
        this.values = values;
    }

    /** The value under key, or "" when the container has none. */
    public String getString(String key) {
        return values.optString(key);
    }
}
