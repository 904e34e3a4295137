/*
 * Rectangular key whose edges come as fractions of the view. updateDimensions turns them into a
 * pixel RectF that is used for hit testing and full marking. An optional JSON colour string makes
 * it register a coloured background rectangle with the parent layout. rect stays null until
 * updateDimensions runs, so containPointer and markAllKey need that call first.
 */
package com.zalveto.musicstudio.keys;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.zalveto.musicstudio.views.DrawableLinearLayout;

import org.json.JSONObject;

public class KeyDrawableRectangle extends KeyDrawable {

    private double left;
    private double right;
    private double top;
    private double bottom;

    private RectF rect;
    private String drawUnMarkColor = null;

    public KeyDrawableRectangle(char name, double left, double top, double right, double bottom, int keySound, int soundIndex) {
        super(name, keySound, soundIndex);
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public KeyDrawableRectangle(JSONObject key) throws Exception {
        left = key.getDouble("left");
        right = key.getDouble("right");
        top = key.getDouble("top");
        bottom = key.getDouble("bottom");
        name = key.getString("name").charAt(0);
        // The colour is kept as text and parsed with Color.parseColor only in updateDimensions,
        // where an unparseable value throws.
        if (key.has("color"))
            drawUnMarkColor = key.getString("color");
    }

    public KeyDrawableRectangle(JSONObject key, int keySound, int soundIndex, int markColor, boolean markAllKey) throws Exception {
        this(key);
        this.keySound = keySound;
        this.soundIndex = soundIndex;
        if (markColor != -1)
            this.markColor = markColor;
        this.markAllKey = markAllKey;
    }

    @Override
    public void updateDimensions(int width, int height) {
        left *= width;
        right *= width;
        top *= height;
        bottom *= height;

        // The edges are truncated to whole pixels here, while the centre below uses the unrounded
        // values.
        rect = new RectF((int) left, (int) top, (int) right, (int) bottom);
        centerX = (right + left) / 2;
        centerY = (bottom + top) / 2;
        // Example: width 1000 gives a 55 px dot radius, which the background rectangle halves for
        // its dots.
        mark_radius = width * MARK_RADIUS;
        if (drawUnMarkColor != null)
            parent.addBackgroundKey(rect, Color.parseColor(drawUnMarkColor), mark_radius);
    }

    @Override
    public void markAllKey(Canvas canvas, Paint paint) {
        canvas.drawRoundRect(rect, DrawableLinearLayout.roundRect, DrawableLinearLayout.roundRect, paint);
    }

    @Override
    public boolean containPointer(MotionEvent event, int pointerIndex) {
        // Pointer coordinates are truncated; RectF.contains counts the left and top edges as
        // inside and the right and bottom edges as outside.
        return rect.contains((int) event.getX(pointerIndex), (int) event.getY(pointerIndex));
    }

}
