/*
 * Button that draws its name turned 90 degrees clockwise, running down the middle of the button,
 * before the normal button drawing. The canvas is saved first and restored at the end, so the
 * rotation stays in effect for super.onDraw when text is shown and does not carry over to later
 * drawing.
 */
package com.zalveto.musicstudio.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.Button;

public class VerticalTextButton extends Button {

    public String mName;
    public boolean mShowText = true;
    public Paint mPaint;
    private Rect mTextBounds = new Rect();
    private static final float DIP_UNITS = 16;
    private static final int RADIUS_TEXT_SHADOW = 5;

    public VerticalTextButton(Context context) {
        super(context);
        init();
    }

    private void init() {
        float scale = getContext().getResources().getDisplayMetrics().density;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        // Converts 16 dp to pixels, so density 2 gives a 32 px text size.
        mPaint.setTextSize(DIP_UNITS * scale);
        mPaint.setShadowLayer(RADIUS_TEXT_SHADOW, 0, 0, Color.GRAY);
    }

    public VerticalTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalTextButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public VerticalTextButton(Context context, String aName) {
        super(context);
        mName = aName;
        init();
    }

    public void setShowText(boolean aShowText) {
        mShowText = aShowText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        if ((mShowText) && (mName != null)) {
            float py = getHeight() / 2.0F;
            float px = getWidth() / 2.0F;

            // compute the location for message based on text size, prior
            // to rotation
            mPaint.getTextBounds(mName, 0, mName.length(), mTextBounds);
            int tw = mTextBounds.width();
            int th = mTextBounds.height();
            // Example: height 400 and text width 80 put the baseline start at 160, so after
            // rotation the word spans 160 to 240 and is centred vertically; integer halving drops
            // an odd remainder.
            py -= tw / 2;
            px -= th;

            // rotate clockwise by 90 degrees.
            canvas.rotate(90, px, py);

            canvas.drawText(mName, px, py, mPaint);
        }

        // the button's own onDraw call is performed on the same canvas
        super.onDraw(canvas);

        canvas.restore();
    }


}
