/*
 * Loads an instrument's description from a raw JSON resource named after the instrument in
 * lowercase; for example, "Piano" reads raw resource "piano". The JSON gives an optional list of
 * key names and a required array of sound sets, each with a name and an ordered list of sound
 * resource names. Sound parses one set, and Sounds keeps the sets in file order and exposes their
 * names. Parsing errors are printed and swallowed, so the object may hold only the entries read
 * before the failure.
 */
package com.zalveto.musicstudio.instruments;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseInstrument {

    public static class Sound {
        String name;
        ArrayList<String> sounds = new ArrayList<>();

        /**
         * Requires "name" and "keys"; a missing field throws to the caller, and the constructor
         * below catches it.
         */
        public Sound(JSONObject sound) throws Exception {
            this.name = sound.getString("name");

            JSONArray sounds_array = sound.getJSONArray("keys");
            for (int y = 0; y < sounds_array.length(); y++) {
                this.sounds.add(sounds_array.getString(y));
            }
        }
    }


    public static class Sounds extends ArrayList<Sound> {
        public ArrayList<String> toArrayListString() {
            ArrayList<String> sounds_name = new ArrayList<String>();
            for (int i = 0; i < size(); i++) {
                sounds_name.add(get(i).name);
            }
            return sounds_name;
        }

        public CharSequence[] toCharSequenceArray() {
            CharSequence[] sounds_name = new CharSequence[this.size()];
            for (int i = 0; i < this.size(); i++) {
                sounds_name[i] = get(i).name;
            }
            return sounds_name;
        }
    }

    public String name;
    public ArrayList<String> keys_name = new ArrayList<String>();
    public Sounds sounds = new Sounds();


    public BaseInstrument(String aInstrument, Context context) {
        this.name = aInstrument;
        // getIdentifier yields 0 for an unknown name and openRawResource then throws; this happens
        // outside the try, so the constructor fails instead of swallowing the error.
        InputStream inputStream = context.getResources().openRawResource(
                context.getResources().getIdentifier(aInstrument.toLowerCase(),
                        "raw", context.getPackageName()));

        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            inputStream.close();
            String jsonString = writer.toString();

            JSONObject jsonObject = new JSONObject(jsonString);
            // keys_name is optional and stays empty when absent.
            if (jsonObject.has("keys_name")) {
                JSONArray keys_name = jsonObject.getJSONArray("keys_name");
                for (int i = 0; i < keys_name.length(); i++) {
                    this.keys_name.add(keys_name.getString(i));
                }
            }

            JSONArray sounds = jsonObject.getJSONArray("sounds");
            for (int i = 0; i < sounds.length(); i++) {
                this.sounds.add(new Sound((JSONObject) sounds.get(i)));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
