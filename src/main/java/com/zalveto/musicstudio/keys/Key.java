/*
 * Base for a playable key that holds a character name, a sound resource id and the pool index that
 * playSound plays through the shared Instrument.soundPool. Subclasses supply the hit test for one
 * touch pointer and the visual mark and unmark, and may cache hit rectangles in outRect.
 */
package com.zalveto.musicstudio.keys;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.zalveto.musicstudio.instruments.Instrument;

import java.util.ArrayList;

public abstract class Key {
    public char name;
    public int keySound;
    int soundIndex;

    public enum keyStates {PLAYED, CLICKED, keyStates, NOT_CLICKED}

    public keyStates state = keyStates.NOT_CLICKED;

    ArrayList<Rect> outRect = new ArrayList<Rect>();

    public Key() {
    }

    public Key(char name, int keySound, int soundIndex) {
        this.name = name;
        this.keySound = keySound;
        this.soundIndex = soundIndex;
    }

    public abstract boolean containPointer(MotionEvent event, int pointerIndex);

    public abstract void mark();

    public abstract void unMark();

    public void playSound() {
        // Plays at full volume on both channels, with priority 1, no loop and normal rate.
        Instrument.soundPool.play(soundIndex, 1, 1, 1, 0, 1);
    }

    public void draw(Canvas canvas, Paint paint) {
    }

    public void setViewColorAndBorderCorners(int color, View myView) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        if (Color.BLACK == color)
            shape.setStroke(3, Color.WHITE);
        shape.setColor(color);
        // The radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the two left corners are rounded, by 10 px.
        shape.setCornerRadii(new float[]{10, 10, 0, 0, 0, 0, 10, 10});
        myView.setBackgroundDrawable(shape);
    }
}
