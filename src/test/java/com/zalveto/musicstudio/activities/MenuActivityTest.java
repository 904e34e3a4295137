/*
 * Robolectric tests of MenuActivity that read the menu back as the text views of the layout it set
 * as content. They check card order and icons, the intents that clicks start, and the Guitar flag.
 */
package com.zalveto.musicstudio.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalveto.helperlib.HelperClass;
import com.zalveto.musicstudio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Before
    public void loadContainer() {
        // Runs the application's container load so the stored flag, square title and link exist
        // before the menu reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<TextView> cards(MenuActivity menu) {
        // The content frame's first child is the list the activity passed to setContentView.
        ViewGroup list = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        List<TextView> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            cards.add((TextView) list.getChildAt(i));
        return cards;
    }

    private static List<String> titles(MenuActivity menu) {
        List<String> titles = new ArrayList<>();
        for (TextView card : cards(menu))
            titles.add(card.getText().toString());
        return titles;
    }

    @Test
    public void theMenuListsTheInstrumentsAndTheSquareAndOpensThem() {
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        // The instruments keep the raw list's order, and the square card, titled from the
        // container, comes last.
        assertEquals(Arrays.asList("Piano", "Guitar", "Drums", "More apps by Sample Studio"), titles(menu));
        // Index 0 of getCompoundDrawables is the left drawable.
        assertEquals(R.drawable.ic_piano, shadowOf(cards(menu).get(0).getCompoundDrawables()[0]).getCreatedFromResId());

        // Index 2 is Drums, so its title must arrive as the "instrument" extra.
        cards(menu).get(2).performClick();
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(InstrumentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Drums", opened.getStringExtra("instrument"));

        cards(menu).get(3).performClick();
        Intent link = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("http://sample-studio.example/music-apps"), link.getData());
    }

    @Test
    public void theMenuHidesTheGuitarWhenItsFlagIsFalse() {
        // The flag is written after loadContainer has run the container load, so nothing
        // overwrites it before the menu reads it.
        HelperClass.writeBooleanToFile(R.string.FileValueShowGuitar, false);
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        assertEquals(Arrays.asList("Piano", "Drums", "More apps by Sample Studio"), titles(menu));
    }
}
