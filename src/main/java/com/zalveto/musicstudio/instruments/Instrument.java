/*
 * Extends the base instrument with playable keys and a background layout. After construction, one
 * initInstrument overload must set the keys, backgroundType and background. The first overload
 * reads a "<name>_config" raw JSON and builds circle or rectangle keys bound to sound resources;
 * the second takes prebuilt keys. setBackground then sizes the touch area from ratio and applies a
 * color or a decoded bitmap, and releaseBitmaps recycles the bitmap from the latest setBackground
 * call.
 */
package com.zalveto.musicstudio.instruments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.view.View;

import com.zalveto.helperlib.ImageFetcher;
import com.zalveto.musicstudio.keys.Key;
import com.zalveto.musicstudio.keys.KeyDrawableCircle;
import com.zalveto.musicstudio.keys.KeyDrawableRectangle;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Instrument extends BaseInstrument {
    public ArrayList<Key> keys = new ArrayList<Key>();

    /**
     * These are static, so every Instrument instance shares them rather than owning its own.
     */
    public static Integer firstKeyId = -1;
    public static SoundPool soundPool;

    public int numberOfSections;
    public int totalMainSection = 1;

    /**
     * Aspect ratio applied to the touch area in setBackground; only values below 1 change its
     * size, and the default of 1 keeps the full window width.
     */
    private double ratio = 1;
    public double partOfScreen = 1;

    public enum Background {
        COLOR,
        SURFACE,
        ALL_SIZE
    }

    /**
     * if it color it has color in color format, if it surface it has resource id
     */
    private int background;
    private Background backgroundType;

    private BitmapDrawable mBitmapDrawable;
    private Context mContext;

    public Instrument(String aInstrument, Context context) {
        super(aInstrument, context);
        mContext = context;
    }

    /**
     * soundFilesIds selects an entry of sounds, and position is an offset into that entry's sound
     * list. Both must be in range for the config, or the exception is printed and the keys built
     * so far remain.
     */
    public void initInstrument(int soundFilesIds, int position) {

        InputStream inputStream = mContext.getResources().openRawResource(
                mContext.getResources().getIdentifier(this.name.toLowerCase() + "_config",
                        "raw", mContext.getPackageName()));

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
            int totalMain = 0;
            if (jsonObject.has("totalMain")) {
                totalMain = jsonObject.getInt("totalMain");
            }
            ArrayList<String> soundFiles = this.sounds.get(soundFilesIds).sounds;
            boolean isRectangle = jsonObject.getBoolean("isRectangle");


            switch (jsonObject.getInt("background")) {
                case 0:
                    this.backgroundType = Background.SURFACE;
                    break;
                case 1:
                    this.backgroundType = Background.ALL_SIZE;
                    break;
                case 2:
                    this.backgroundType = Background.COLOR;
                    break;
            }

            this.ratio = jsonObject.getDouble("ratio");

            this.partOfScreen = jsonObject.optDouble("partOfScreen", 1);

            int markColor = -1;
            if (jsonObject.has("markColor")) {
                markColor = Color.parseColor(jsonObject.getString("markColor"));
            }

            boolean markAllKey = jsonObject.getBoolean("markAllKey");

            JSONArray keysArray = jsonObject.getJSONArray("keys");

            boolean needSoundsPostFix = false;
            if (jsonObject.has("overrideSoundsIds")) {
                needSoundsPostFix = true;
            }


            for (int i = 0; i < keysArray.length(); i++) {
                // i / totalMain is evaluated for every key, so totalMain must be nonzero and
                // soundFiles must reach index i / totalMain, even when the other branch replaces
                // the prefix.
                String prefixString = soundFiles.get(i/totalMain);
                int soundId = 0;
                if (needSoundsPostFix) {
                    // Each group of totalMain keys shares one prefix and gets numbered suffixes:
                    // with totalMain 7 and position 0, key i = 9 uses soundFiles[1] plus "3".
                    String fileName = "" + (i % totalMain + position + 1);
                    soundId = mContext.getResources().getIdentifier(prefixString + fileName,
                            "raw", mContext.getPackageName());
                } else {
                    // Without the override, key i plays soundFiles[i + position], so position
                    // shifts the whole keyboard along the list.
                    prefixString = soundFiles.get(i + position);
                    soundId = mContext.getResources().getIdentifier(prefixString,
                            "raw", mContext.getPackageName());
                }

                if (isRectangle) {
                    keys.add(new KeyDrawableRectangle(keysArray.getJSONObject(i), soundId, i + 1, markColor, markAllKey));
                } else {
                    keys.add(new KeyDrawableCircle(keysArray.getJSONObject(i), soundId, i + 1, markColor, markAllKey));
                }
            }

            if (backgroundType == Background.COLOR) {
                background = jsonObject.getInt("backgroundColor");
            } else {
                background = mContext.getResources().getIdentifier(this.name.toLowerCase(),
                        "drawable", mContext.getPackageName());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Used when the keys are built in code; ratio keeps its current value, 1 by default, so
     * setBackground leaves the touch area at full width.
     */
    public void initInstrument(ArrayList<Key> keys, int totalMainSection, int numberOfSections,
                               int background, Background backgroundType) {
        this.totalMainSection = totalMainSection;
        this.numberOfSections = numberOfSections;
        this.keys = keys;
        this.background = background;
        this.backgroundType = backgroundType;

    }

    public int setBackground(View mainRelative, View touchArea, int bitmapHeight, int windowHeight, int windowWidth) {
        int touchWidth = windowWidth;

        // Example: ratio 0.5 and bitmapHeight 1000 give a width of 500. With windowWidth 800 and
        // bitmapHeight 2000, the computed width of 1000 is too wide, so the width becomes 800 and
        // the height 1600.
        if (this.ratio < 1) {
            touchWidth = (int) (bitmapHeight * this.ratio);
            //some instruments are wider than the screen
            if (touchWidth > windowWidth) {
                touchWidth = windowWidth;
                bitmapHeight = (int) (windowWidth * (1 / this.ratio));

                touchArea.getLayoutParams().height = bitmapHeight;

            } else {
                touchArea.getLayoutParams().width = (int) (bitmapHeight * this.ratio);
            }

        }

        switch (backgroundType) {
            case COLOR:
                touchArea.setBackgroundColor(this.background);
                break;
            // ALL_SIZE decodes the bitmap at window size onto the outer view and clears the touch
            // area so the image shows through; SURFACE decodes it at the touch area's computed
            // size.
            case ALL_SIZE:
                mBitmapDrawable = new BitmapDrawable(ImageFetcher.decodeSampledBitmapFromResource(
                        touchArea.getResources(), this.background, windowWidth, windowHeight));
                mainRelative.setBackgroundDrawable(mBitmapDrawable);
                touchArea.setBackgroundColor(Color.TRANSPARENT);
                break;
            case SURFACE:
                mBitmapDrawable = new BitmapDrawable(ImageFetcher.decodeSampledBitmapFromResource(
                        touchArea.getResources(), this.background, touchWidth, bitmapHeight));
                touchArea.setBackgroundDrawable(mBitmapDrawable);
                break;
        }
        return touchWidth;
    }

    public void releaseBitmaps() {
        if (mBitmapDrawable != null) {
            // Only the latest decoded bitmap is tracked; a recycled bitmap can no longer be drawn,
            // so call this only once the views stop showing it.
            mBitmapDrawable.getBitmap().recycle();
        }
    }
}
