/*
 * Builds the launcher as a vertical list of text items, one per card. The cards are the instrument
 * names from the raw list, without Guitar when its stored flag is false, followed by one square
 * card built from stored image, title and link strings. Tapping an item starts either a link view
 * or the instrument screen.
 */
package com.zalveto.musicstudio.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalveto.helperlib.HelperClass;
import com.zalveto.musicstudio.CardViewData;
import com.zalveto.musicstudio.CardViewDataArray;
import com.zalveto.musicstudio.R;

/**
 * The launcher: a list of the instruments and the extra square card.
 */
public class MenuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CardViewDataArray cards = new CardViewDataArray();
        for (String instrument : getInstrumentsArrayList(R.raw.instruments)) {
            cards.add(new CardViewData(instrument, this));
        }
        // An absent flag reads as false, so Guitar stays hidden until a true value has been
        // stored.
        if (!HelperClass.readBooleanFromFile(R.string.FileValueShowGuitar))
            cards.remove("Guitar");
        // This card is added after the removal, so the square card is always the last item.
        cards.add(new CardViewData(HelperClass.readStringFromFile(R.string.FileValueExtraSquareImage),
                HelperClass.readStringFromFile(R.string.FileValueExtraSquareTitle),
                HelperClass.readStringFromFile(R.string.FileValueExtraSquareLink), this));

        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // The card is final because the click listener captures it.
        for (final CardViewData card : cards) {
            TextView item = new TextView(this);
            item.setText(card.getTitle());
            item.setCompoundDrawablesWithIntrinsicBounds(card.getImageId(), 0, 0, 0);
            item.setCompoundDrawablePadding(16);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(16, 16, 16, 16);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCard(card);
                }
            });
            list.addView(item);
        }
        setContentView(list);
    }

    /**
     * An instrument opens its screen; the square card, which has a link, opens the link.
     */
    private void openCard(CardViewData card) {
        // The choice rests only on whether the link is non-null.
        if (card.getLink() != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(card.getLink())));
        } else {
            // The card title travels as the "instrument" extra, which is the screen's only input
            // here.
            startActivity(new Intent(this, InstrumentActivity.class).putExtra("instrument", card.getTitle()));
        }
    }
}
