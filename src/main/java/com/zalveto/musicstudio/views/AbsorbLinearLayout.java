package com.zalveto.musicstudio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * LinearLayout that takes every touch from its children, so its own OnTouchListener receives the
 * whole gesture even where a child button lies under the finger.
 */
public class AbsorbLinearLayout extends LinearLayout {

    public AbsorbLinearLayout(Context context) {
        super(context);
    }

    public AbsorbLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsorbLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }
}
