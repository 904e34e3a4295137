/*
 * Stand-in for Container of play-services-tagmanager, which no registry serves: the values of a
 * container; a missing key reads as false, "" or 0.
 */
package com.google.android.gms.tagmanager;

import org.json.JSONObject;

public class Container {
    private final JSONObject values;

    Container(JSONObject values) {
        this.values = values;
    }

    public boolean getBoolean(String key) {
        return values.optBoolean(key);
    }

    public String getString(String key) {
        return values.optString(key);
    }

    public long getLong(String key) {
        return values.optLong(key);
    }
}
