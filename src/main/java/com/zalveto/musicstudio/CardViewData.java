/*
 * Holds one card's title, drawable id and optional link; the instrument-name constructors derive
 * the drawable through setImageId, while the two-argument constructor takes the id directly.
 */
package com.zalveto.musicstudio;

import android.content.Context;

public class CardViewData {
    private String title;
    private int imageId;
    private String link;

    public CardViewData(String aTitle, int anImageId)
    {
        imageId = anImageId;
        title = aTitle;
    }
    /**
     * The other two constructors leave link null, so getLink returns null for their cards.
     */
    public CardViewData(String anInstrumentName, String aTitle, String aLink, Context context)
    {
        title = aTitle;
        link = aLink;
        setImageId(anInstrumentName,context);
    }

    /**
     * The instrument name doubles as the title here, so "Drum" both titles the card and picks
     * ic_drum.
     */
    public CardViewData(String anInstrumentName, Context context)
        {
            title = anInstrumentName;
            setImageId(anInstrumentName,context);
        }

    public void setImageId(String anInstrumentName,Context context)
    {
        try
        {
            // "Guitar" looks up drawable ic_guitar. A missing drawable yields 0, and a null name
            // throws; both fall back to the piano.
            imageId = context.getResources().getIdentifier("ic_"+anInstrumentName.toLowerCase(), "drawable", context.getPackageName() ) ;
            if (imageId == 0)
                imageId = R.drawable.ic_piano;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            imageId = R.drawable.ic_piano;
        }
    }

    public String getTitle() {
        return title;
    }

    public int getImageId() {
        return imageId;
    }

    public String getLink() {
        return link;
    }

}
