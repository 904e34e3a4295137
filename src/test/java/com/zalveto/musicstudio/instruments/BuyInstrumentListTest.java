/*
 * Plain JUnit tests of BuyInstrumentList: a JSON round trip through toString, lookup and removal
 * by name, and partial reading of malformed JSON.
 */
package com.zalveto.musicstudio.instruments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BuyInstrumentListTest {

    @Test
    public void boughtInstrumentsGoThroughJsonAndAreFoundAndRemovedByName() {
        BuyInstrumentList bought = new BuyInstrumentList();
        bought.add(new BuyInstrument(BuyInstrument.getInstrumentName("instrument_drums"), 7));
        bought.add(new BuyInstrument("Guitar", 8));

        BuyInstrumentList read = new BuyInstrumentList(bought.toString());
        assertEquals(2, read.size());
        assertEquals(7, read.get("Drums").imageId);
        // getSKU turns the name back into the SKU that getInstrumentName started from.
        assertEquals("instrument_drums", BuyInstrument.getSKU(read.get("Drums").name));
        // Matches on name alone, since the imageId here is 0, not 8.
        assertTrue(read.contains(new BuyInstrument("Guitar", 0)));

        assertTrue(read.remove("Drums"));
        assertNull(read.get("Drums"));
        assertEquals(-1, read.getIndex("Drums"));
        // A second remove of the same name still returns true and leaves one entry.
        assertTrue(read.remove("Drums"));
        assertEquals(1, read.size());
    }

    @Test
    public void malformedJsonKeepsTheEntriesReadBeforeTheError() {
        // The second object has no imageId, so reading stops at it.
        BuyInstrumentList read = new BuyInstrumentList("[{\"name\":\"Drums\",\"imageId\":7},{\"name\":\"Guitar\"}]");
        assertEquals(1, read.size());
        assertEquals("Drums", read.get(0).name);
    }
}
