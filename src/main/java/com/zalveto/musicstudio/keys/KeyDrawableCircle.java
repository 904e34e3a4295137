/*
 * Circular key whose radius and centre start as fractions of the view and become pixels in
 * updateDimensions, after which the squared-distance hit test works in screen coordinates.
 */
package com.zalveto.musicstudio.keys;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import org.json.JSONObject;

public class KeyDrawableCircle extends KeyDrawable {

    @Override
    public void markAllKey(Canvas canvas, Paint paint) {
        canvas.drawCircle((float) centerX, (float) centerY, (float) radius, paint);
    }

    /**
     * sqrRadius caches radius squared so the hit test needs no square root.
     */
    double radius, sqrRadius;

    public KeyDrawableCircle(char name, double radius, double centerX, double centerY, int keySound, int soundIndex) {
        super(name, keySound, soundIndex);

        this.radius = radius;
        this.centerX = centerX;
        this.centerY = centerY;
        sqrRadius = radius * radius;
    }

    /**
     * Reads only geometry and name, and a missing field makes the JSON getter throw; sqrRadius
     * stays unset until updateDimensions.
     */
    public KeyDrawableCircle(JSONObject key) throws Exception {
        radius = key.getDouble("radius");
        centerX = key.getDouble("centerX");
        centerY = key.getDouble("centerY");
        name = key.getString("name").charAt(0);
    }

    public KeyDrawableCircle(JSONObject key, int keySound, int soundIndex, int markColor, boolean markAllKey) throws Exception {
        this(key);
        this.keySound = keySound;
        this.soundIndex = soundIndex;
        // -1 keeps the default gray.
        if (markColor != -1)
            this.markColor = markColor;
        this.markAllKey = markAllKey;
    }

    @Override
    public void updateDimensions(int width, int height) {
        // Scales in place, so each call multiplies again, and the radius uses width only so the
        // circle stays round. Example: radius 0.1 at width 1000 gives 100 px, sqrRadius 10000 and
        // mark_radius about 66.7.
        radius *= width;
        centerX *= width;
        centerY *= height;
        sqrRadius = radius * radius;
        mark_radius = radius * 2 / 3;
    }

    @Override
    public boolean containPointer(MotionEvent event, int pointerIndex) {

        double sqrDistanceX = (event.getX(pointerIndex) - centerX)
                * (event.getX(pointerIndex) - centerX);
        double sqrDistanceY = (event.getY(pointerIndex) - centerY)
                * (event.getY(pointerIndex) - centerY);

        // The comparison is strict, so a point exactly on the rim counts as outside.
        if (sqrDistanceX + sqrDistanceY < sqrRadius)
            return true;
        return false;
    }
}
