/*
 * Contract for a fragment that hands out an ImageView to its callers.
 */
package com.zalveto.musicstudio.interfaces;

import android.widget.ImageView;

public interface IInstrumentPreferenceFragment {

    public ImageView getImageView();

}
