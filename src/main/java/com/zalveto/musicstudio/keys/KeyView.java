/*
 * Key shown as one or two Android Buttons that are coloured directly instead of drawn by a layout.
 * With two buttons, keyColor and keyClicked are used as colour values; with one, they are used as
 * drawable resource ids. The buttons' hit rectangles are worked out at the first hit test and
 * cached in outRect.
 */
package com.zalveto.musicstudio.keys;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.zalveto.musicstudio.views.VerticalTextButton;

import java.util.ArrayList;

public class KeyView extends Key {

    public int keyColor;
    int keyClicked;
    public ArrayList<Button> keyButtons = new ArrayList<Button>();
    public boolean showDisplayName = true;
    public String displayName;

    public KeyView(char name, int keyColor, int keyClicked, int keySound, int soundIndex) {
        super(name, keySound, soundIndex);
        this.keyClicked = keyClicked;
        this.keyColor = keyColor;
    }

    public KeyView(String displayName, char name, int keyColor, int keyClicked, int keySound, int soundIndex) {
        this(name, keyColor, keyClicked, keySound, soundIndex);
        this.displayName = displayName;
    }

    public void addButton(Context context) {
        // Only the first button can show the name, and only when names are on and a name exists;
        // every later button is a plain Button.
        if (showDisplayName && (keyButtons.size() == 0) && (displayName != null)) {
            keyButtons.add(new VerticalTextButton(context, displayName));
        } else {
            keyButtons.add(new Button(context));
        }
    }

    @Override
    public boolean containPointer(MotionEvent event, int pointerIndex) {
        boolean isContained = false;
        for (int j = 0; j < keyButtons.size(); j++) {
            // Each rect is built once, so it reflects the layout at the first touch; top comes
            // from the button itself and left from its parent view.
            if (j >= outRect.size()) {
                View v = keyButtons.get(j);
                int top = v.getTop();
                int left = ((View) v.getParent()).getLeft();
                outRect.add(new Rect(left, top, left + v.getWidth(), top + v.getHeight()));
            }
            if (outRect.get(j).contains((int) event.getX(pointerIndex),
                    (int) event.getY(pointerIndex))) {
                isContained = true;
                break;
            }
        }
        return isContained;
    }

    @Override
    public void mark() {
        // Needs at least one button, since get(0) throws on an empty list.
        if (keyButtons.size() == 2) {
            // The first button keeps the bordered shape with rounded left corners, and the second
            // gets a flat colour.
            setViewColorAndBorderCorners(keyClicked, keyButtons.get(0));
            keyButtons.get(1).setBackgroundColor(keyClicked);
        } else {
            keyButtons.get(0).setBackgroundResource(keyClicked);
        }
    }

    @Override
    public void unMark() {
        if (keyButtons.size() == 2) {
            keyButtons.get(1).setBackgroundColor(keyColor);
            setViewColorAndBorderCorners(keyColor, keyButtons.get(0));
        } else {
            keyButtons.get(0).setBackgroundResource(keyColor);
        }
    }

    public void toggleDisplayName() {
        if (showDisplayName && (displayName != null)) {
            keyButtons.get(0).setText(displayName);
        } else
            keyButtons.get(0).setText("");
        keyButtons.get(0).setText("");
    }
}
