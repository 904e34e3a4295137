/*
 * Checks, under Robolectric, which touch points count as inside a rectangle key and a circle key
 * once each is sized to an 800 by 400 area, building every touch through the hits helper.
 */
package com.zalveto.musicstudio.keys;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyDrawableTest {

    /**
     * Wraps x and y in a single-pointer ACTION_DOWN event and asks the key about pointer index 0.
     */
    private static boolean hits(Key key, float x, float y) {
        return key.containPointer(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0), 0);
    }

    @Test
    public void aRectangleKeyHoldsItsLeftAndTopEdgesButNotItsRightAndBottom() {
        KeyDrawableRectangle key = new KeyDrawableRectangle('a', 0.25, 0.25, 0.5, 0.5, 1, 1);
        key.updateDimensions(800, 400); // 200..400 by 100..200
        assertTrue(hits(key, 200, 100));
        assertTrue(hits(key, 399.9f, 199.9f));
        // The right edge at 400 is outside even at mid-height.
        assertFalse(hits(key, 400, 150));
        assertFalse(hits(key, 300, 200));
        assertFalse(hits(key, 199, 150));
    }

    @Test
    public void aCircleKeyHoldsPointsStrictlyInsideItsWidthScaledRadius() {
        KeyDrawableCircle key = new KeyDrawableCircle('1', 0.1, 0.5, 0.5, 1, 1);
        key.updateDimensions(800, 400); // centre 400, 200; radius 80
        assertTrue(hits(key, 479, 200));
        assertTrue(hits(key, 400, 279));
        // 480 lies exactly on the radius, so the edge itself is outside.
        assertFalse(hits(key, 480, 200));
        // Offsets of 60 and 60 give a distance of about 84.9, past the radius of 80.
        assertFalse(hits(key, 460, 260));
    }
}
