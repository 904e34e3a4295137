/*
 * Represents a purchasable instrument by display name and drawable id, with a flag in state. A SKU
 * is the prefix plus the lowercase name, and getInstrumentName and getSKU convert between the two.
 * toJSON and the JSONObject constructor round-trip only name and imageId, so state comes back as
 * true.
 */
package com.zalveto.musicstudio.instruments;

import android.content.Context;

import com.zalveto.musicstudio.R;

import org.json.JSONObject;

public class BuyInstrument {
    public static final String SKU_PREFIX = "instrument_";

    public String name;
    public int imageId;
    public boolean state = true;

    public BuyInstrument(String name, int imageId) {
        this.name = name;
        this.imageId = imageId;
    }

    /**
     * The drawable is looked up by the argument as given, lowercased, not by the stripped name:
     * "instrument_guitar" names the instance "Guitar" but looks up the drawable
     * "instrument_guitar".
     */
    public BuyInstrument(String name, Context context) {
        this.name = getInstrumentName(name);
        try {
            this.imageId = context.getResources().getIdentifier(name.toLowerCase(), "drawable", context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            this.imageId = R.mipmap.ic_launcher;
        }

    }

    public BuyInstrument(String name, Context context, boolean state) {
        this(name, context);
        this.state = state;
    }

    public static String getInstrumentName(String sku) {
        // Removes every occurrence of the prefix and upper-cases the first letter, so
        // "instrument_flute" gives "Flute"; an input equal to the prefix leaves an empty string,
        // and charAt(0) then throws.
        String name = sku.replaceAll(BuyInstrument.SKU_PREFIX, "");
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    public static String getSKU(String name) {
        return BuyInstrument.SKU_PREFIX + getInstrumentName(name).toLowerCase();
    }

    public BuyInstrument(JSONObject key) throws Exception {
        this(key.getString("name"), key.getInt("imageId"));
    }

    public JSONObject toJSON() {
        JSONObject object = new JSONObject();
        try {
            object.put("name", name);
            object.put("imageId", imageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals = false;
        if (obj != null) {
            if (obj instanceof String) {
                equals = name.equals(obj.toString());
            } else if (obj instanceof BuyInstrument) {
                equals = name.equals(((BuyInstrument) obj).name);
            }
        }
        return equals;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
