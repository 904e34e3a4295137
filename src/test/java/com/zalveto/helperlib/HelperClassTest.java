/*
 * Robolectric tests of HelperClass storage: typed writes and reads keyed by string resources or
 * plain strings, presence checks, deletion, the defaults for absent keys, and the overloads that
 * name the file.
 */
package com.zalveto.helperlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalveto.musicstudio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelperClassTest {

    @Test
    public void storesReadsChecksAndDeletesValues() {
        int counter = R.string.FileValueLockInterstitialAdAdCounter;
        assertFalse(HelperClass.isFileContainsValue(counter));
        HelperClass.writeIntToFile(counter, 2);
        assertTrue(HelperClass.isFileContainsValue(counter));
        assertEquals(2, HelperClass.readIntFromFile(counter));
        // Checks that the value lands in the "MusicStudio" shared preferences under the stored key
        // name.
        assertEquals(2, RuntimeEnvironment.getApplication()
                .getSharedPreferences("MusicStudio", 0).getInt("LockInterstitialAdAdCounter", 0));

        // A delete named for strings also removes an int, and the key then reads as 0.
        HelperClass.deleteStringFromFile(counter);
        assertFalse(HelperClass.isFileContainsValue(counter));
        assertEquals(0, HelperClass.readIntFromFile(counter));
    }

    @Test
    public void absentKeysReadAsFalseZeroAndEmpty() {
        assertFalse(HelperClass.readBooleanFromFile(R.string.FileValueAdFree));
        // The plain-string overloads accept any key text.
        assertEquals(0, HelperClass.readIntFromFile("nothing stored"));
        assertEquals("", HelperClass.readStringFromFile("nothing stored"));
        assertTrue(HelperClass.readStringSetFromFile("nothing stored").isEmpty());
    }

    @Test
    public void theFileNameOverloadsUseTheSettingsFile() {
        HelperClass.writeIntToFile(R.string.FileName, R.string.FileValueInterstitialAdInterval, 4);
        assertEquals(4, HelperClass.readIntFromFile(R.string.FileName, R.string.FileValueInterstitialAdInterval));
        // A file id of -1 reads the same value as R.string.FileName.
        assertEquals(4, HelperClass.readIntFromFile(-1, R.string.FileValueInterstitialAdInterval));
    }
}
