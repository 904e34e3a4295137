/*
 * Creates an Instrument by name. "Piano" gets its keys built in code from keySequence, and every
 * other instrument is configured from its raw config through initInstrument(soundPosition,
 * fromPosition). For the piano, soundPosition picks the sound set, whose sound names must line up
 * index for index with keySequence, and the result gets two sections and a black color background.
 */
package com.zalveto.musicstudio.instruments;

import android.content.Context;
import android.graphics.Color;

import com.zalveto.musicstudio.R;
import com.zalveto.musicstudio.keys.Key;
import com.zalveto.musicstudio.keys.KeyView;

import java.util.ArrayList;
import java.util.HashMap;

public class InstrumentFetcher {

    public static Instrument getInstrument(int soundPosition, int fromPosition, String instrument, Context context) {
        Instrument tempInstrument = new Instrument(instrument, context);
        if (instrument.equals("Piano")) {
            ArrayList<Key> keys = new ArrayList<>();
            String keySequence = "1a2b34c5d6e71a2b34c5d6e71a2b3";
            // start is the first index of the digit fromPosition + 1, so fromPosition must be 0 to
            // 6; for example, fromPosition 1 gives start 2, and the window covers indices 2 to 18.
            int start = keySequence.indexOf("" + (fromPosition+1));
            int i = 0;
            int totalMain = 0;
            HashMap<Character, String> keysNameMap = new HashMap<>();
            keysNameMap.put('1', "Do");
            keysNameMap.put('2', "Re");
            keysNameMap.put('3', "Mi");
            keysNameMap.put('4', "Fa");
            keysNameMap.put('5', "Sol");
            keysNameMap.put('6', "La");
            keysNameMap.put('7', "Ci");

            // i is declared outside the loop so that it equals 17 for the check below. Digits
            // become main keys named from keys_name[digit - 1] and drawn gray, and letters become
            // keys with the key and keyclicked drawables.
            for (i = 0; i < 17; i++) {
                Character currentKey = keySequence.charAt(i + start);
                if (Character.isDigit(currentKey)) {
                    totalMain++;
                    keys.add(new KeyView(tempInstrument.keys_name.get(Integer.parseInt(String.valueOf(currentKey)) - 1), currentKey, -1, Color.rgb(135, 135, 135), context.getResources().getIdentifier(tempInstrument.sounds.get(soundPosition).sounds.get(i + start),
                            "raw", context.getPackageName()), i + 1));
                } else {
                    keys.add(new KeyView(currentKey, R.drawable.key, R.drawable.keyclicked, context.getResources().getIdentifier(tempInstrument.sounds.get(soundPosition).sounds.get(i + start),
                            "raw", context.getPackageName()), i + 1));
                }
            }
            // If the window ends on a letter, a main key labelled '8' is appended. This reads
            // position start + 17, so that index must exist in keySequence and in the sound list.
            if (!Character.isDigit(keySequence.charAt(i - 1 + start))) {
                // With fromPosition 1 the window ends on 'c' at index 18, so index 19, the digit
                // 5, adds an eleventh main key labelled '8' but named from keys_name[4].
                totalMain++;
                Character currentKey = keySequence.charAt(i + start);
                keys.add(new KeyView(tempInstrument.keys_name.get(Integer.parseInt(String.valueOf(currentKey)) - 1), '8', -1, Color.rgb(135, 135, 135), context.getResources().getIdentifier(tempInstrument.sounds.get(soundPosition).sounds.get(i + start),
                        "raw", context.getPackageName()), i + 1));
            }
            tempInstrument.initInstrument(keys, totalMain, 2, Color.BLACK, Instrument.Background.COLOR);
        } else {
            tempInstrument.initInstrument(soundPosition, fromPosition);
        }
        return tempInstrument;
    }
}
