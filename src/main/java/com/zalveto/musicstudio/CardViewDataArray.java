/*
 * Keeps card data in a list that can also be searched and pruned by title, using exact,
 * case-sensitive string matches.
 */
package com.zalveto.musicstudio;

import java.util.ArrayList;

public class CardViewDataArray extends ArrayList<CardViewData> {

    public int getIndex(String aValue)
    {
        int ret = -1;
        for(int ii=0, size=this.size(); ii<size; ii++)
        {
            if(this.get(ii).getTitle().equals(aValue))
            {
                ret = ii;
                break;
            }
        }
        return ret;

    }
    /**
     * A String argument removes the first card whose title equals it; any other object falls back
     * to ArrayList's equality-based removal.
     */
    @Override
    public boolean remove (Object object)
    {
        boolean ret;
        if(object instanceof String) {
            int found = getIndex(object.toString());
            if(found>=0)
                this.remove(found);
            ret = true;
        }
        else
            ret = super.remove(object);

        return ret;
    }

}
