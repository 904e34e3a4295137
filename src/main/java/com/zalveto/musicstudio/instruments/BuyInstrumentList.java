/*
 * A list of BuyInstrument that serializes to and from a JSON array of name and imageId objects,
 * and can be searched or trimmed by instrument name.
 */
package com.zalveto.musicstudio.instruments;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyInstrumentList extends ArrayList<BuyInstrument> {

    public BuyInstrumentList() {
    }

    /**
     * A malformed string keeps whatever elements were parsed before the error.
     */
    public BuyInstrumentList(String keys) {
        try {
            JSONArray array = new JSONArray(keys);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = (JSONObject) array.get(i);
                this.add(new BuyInstrument(obj));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean remove(Object o) {
        boolean result;
        // A String argument removes the first element whose name matches, found through getIndex;
        // other arguments use ArrayList's equality-based removal.
        if (o instanceof String) {
            int index = getIndex(o.toString());
            if (index >= 0) {
                remove(index);
            }
            result = true;
        } else {
            result = super.remove(o);
        }
        return result;
    }

    public int getIndex(String instrument) {
        for (int i = 0, size = size(); i < size; i++) {
            if (get(i).name.equals(instrument)) {
                return i;
            }
        }
        return -1;
    }

    public BuyInstrument get(String instrument) {
        int index = getIndex(instrument);
        return index >= 0 ? get(index) : null;
    }

    public String toString() {
        JSONArray array = new JSONArray();
        // Elements are written last to first, so parsing the result with the String constructor
        // yields the list in reversed order.
        for (int i = size() - 1; i >= 0; i--) {
            array.put(get(i).toJSON());
        }
        return array.toString();
    }
}
