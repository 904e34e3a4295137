/*
 * Adds drawing to a key. mark registers the key with one DrawableLinearLayout, which repaints and
 * calls draw, and unMark removes it. The layout sits in a static field, so setParent on any
 * instance sets it for all of them, and it must be set before anything uses it.
 */
package com.zalveto.musicstudio.keys;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zalveto.musicstudio.views.DrawableLinearLayout;

public abstract class KeyDrawable extends Key {
    /**
     * A subclass can multiply this by the view width to get a mark dot radius.
     */
    protected static final double MARK_RADIUS = 0.055;
    protected static DrawableLinearLayout parent;
    double centerX;
    double centerY;
    double mark_radius;
    boolean markAllKey = false;
    int markColor = Color.GRAY;

    public KeyDrawable() {

    }

    public KeyDrawable(char name, int keySound, int soundIndex) {
        super(name, keySound, soundIndex);
    }

    abstract public void updateDimensions(int width, int height);

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // With markAllKey the whole key shape is filled in markColor; otherwise a dot of
        // mark_radius is drawn at the key centre.
        paint.setColor(markColor);
        if (markAllKey)
            markAllKey(canvas, paint);
        else
            canvas.drawCircle((float) centerX, (float) centerY, (float) mark_radius, paint);
    }

    public abstract void markAllKey(Canvas canvas, Paint paint);

    @Override
    public void mark() {
        parent.addKey(this);
    }

    @Override
    public void unMark() {
        parent.removeKey(this);
    }

    public void setParent(DrawableLinearLayout parent) {
        KeyDrawable.parent = parent;
    }

    public void setKeySound(int keySoundId, int soundIndex) {
        keySound = keySoundId;
        this.soundIndex = soundIndex;
    }
}
