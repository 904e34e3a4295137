/*
 * Layout that paints key graphics over its own drawing: first every background rectangle added
 * through addBackgroundKey, then every currently marked KeyDrawable on top. Keys enter and leave
 * the marked list through addKey and removeKey, which request a redraw. Background rectangles are
 * added without a redraw, and this class never removes them. One Paint is shared by all drawers,
 * and each sets its colour before use.
 */
package com.zalveto.musicstudio.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.zalveto.musicstudio.keys.Key;
import com.zalveto.musicstudio.keys.KeyDrawable;

import java.util.ArrayList;

public class DrawableLinearLayout extends AbsorbLinearLayout {
    private Paint paint;
    private Paint backgroundPaint;

    /**
     * Corner radius in pixels, shared by the background rectangles and by fully marked rectangle
     * keys.
     */
    public static final int roundRect = 20;

    private ArrayList<KeyDrawable> keys = new ArrayList<KeyDrawable>();
    private ArrayList<RectDrawable> backgroundKeys = new ArrayList<RectDrawable>();

    public DrawableLinearLayout(Context context) {
        super(context);
        init();
    }

    public DrawableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
    }

    public void addBackgroundKey(RectF rect, int color) {
        backgroundKeys.add(new RectDrawable(rect, color));
    }

    public void addBackgroundKey(RectF rect, int color, double mark_radius) {
        backgroundKeys.add(new RectDrawable(rect, color, (float) mark_radius));
    }

    /**
     * There is no duplicate check, so a key added twice is drawn twice, and removeKey takes out
     * one occurrence.
     */
    public void addKey(KeyDrawable kd) {
        keys.add(kd);
        invalidate();
    }

    public void removeKey(KeyDrawable kd) {
        keys.remove(kd);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Backgrounds go first so that marks always paint over them.
        for (RectDrawable rect : backgroundKeys)
            rect.draw(canvas, paint);
        for (Key key : keys)
            key.draw(canvas, paint);
    }

    /**
     * Filled rounded rectangle, optionally with two white dots on its horizontal midline.
     */
    public static class RectDrawable {
        RectF rect;
        int color;
        boolean withCircles = false;
        float centerY, centerX, centerX2, circleRadius;

        public RectDrawable(RectF rect, int color) {
            this.rect = rect;
            this.color = color;
        }

        public RectDrawable(RectF rect, int color, float circleRadius) {
            this(rect, color);
            withCircles = true;
            // Halved radius. The dots sit at the centres of the left and right halves: for a rect
            // spanning 0..200, quarterWidth is 50 and the dots are at 50 and 150.
            this.circleRadius = circleRadius / 2;
            float quarterWidth = (rect.right - rect.centerX()) / 2;
            centerX = rect.centerX() + quarterWidth;
            centerX2 = rect.centerX() - quarterWidth;
            centerY = rect.centerY();
        }

        public void draw(Canvas canvas, Paint paint) {
            paint.setColor(color);
            canvas.drawRoundRect(rect, roundRect, roundRect, paint);
            // Leaves the shared paint white, and the next drawer sets its own colour.
            paint.setColor(Color.WHITE);
            if (withCircles) {
                canvas.drawCircle(centerX, centerY, circleRadius, paint);
                canvas.drawCircle(centerX2, centerY, circleRadius, paint);
            }
        }
    }
}
