/*
 * Sets up app-wide state when the process starts: it points HelperClass at its preferences file,
 * seeds default card values on first run, then loads a Tag Manager container and copies its values
 * over those defaults once it arrives. A lazily built Analytics tracker is shared through
 * getTracker, which is synchronized so concurrent callers get one instance.
 */
package com.zalveto.musicstudio;

import android.app.Application;
import android.content.res.Configuration;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;
import com.zalveto.helperlib.HelperClass;

import java.util.concurrent.TimeUnit;

public class MusicStudioApplication extends Application {

    /**
     * Stays null until the first getTracker call; only that method assigns it.
     */
    Tracker mTracker;
    private static final String CONTAINER_ID = "GTM-XXXXXX";
    private static final String INTERSTITIAL_AD_KEY = "interstitial_ad";
    private static final String SQUARE_IMAGE_KEY = "square_image";
    private static final String SQUARE_TEXT_KEY = "square_text";
    private static final String SQUARE_LINK_KEY = "square_link";
    private static final String GUITAR_KEY = "Guitar";

    /**
     * Gets the default {@link Tracker} for this {@link Application}.
     * @return tracker
     */
    synchronized public Tracker getTracker()
    {
        if (mTracker == null)
        {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.global_tracker);
            mTracker.enableAdvertisingIdCollection(true); // INTERESTS REPORTING
        }
        return mTracker;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // initClass must run before any other HelperClass call, because they all use the settings
        // and editor it sets up.
        HelperClass.initClass(getApplicationContext()); // HelperClass initialization
        // FileValueShowGuitar is written only here and by the container callback, so its absence
        // marks a first launch; the four defaults are then written once, and later launches keep
        // whatever the last successful container supplied.
        if(!HelperClass.isFileContainsValue(R.string.FileValueShowGuitar))
        {
            HelperClass.writeBooleanToFile(R.string.FileValueShowGuitar, true); // till we don't know true value
            HelperClass.writeStringToFile(R.string.FileValueExtraSquareImage, "zalveto"); // till we don't know true value
            HelperClass.writeStringToFile(R.string.FileValueExtraSquareTitle, "Apps by Sample Studio"); // till we don't know true value
            HelperClass.writeStringToFile(R.string.FileValueExtraSquareLink, "http://sample-studio.example/android-apps"); // till we don't know true value
        }

        TagManager tagManager = TagManager.getInstance(this);
        // The raw resource is the packaged default container, used when no saved or network copy
        // is available.
        PendingResult<ContainerHolder> pending = tagManager.loadContainerPreferNonDefault(CONTAINER_ID,R.raw.gtm_w89xgr);
        // The callback runs when the container is ready or after two seconds, whichever comes
        // first; on a timeout or failure the holder is still stored but the preferences keep their
        // earlier values.
        pending.setResultCallback(new ResultCallback<ContainerHolder>() {
            @Override
            public void onResult(ContainerHolder containerHolder)
            {
                ContainerHolderSingleton.setContainerHolder(containerHolder);
                Container container = containerHolder.getContainer();
                if (!containerHolder.getStatus().isSuccess()) {
                    Log.e("MusicStudio", "failure loading container");
                    return;
                } else {
                    ContainerHolderSingleton.setContainerHolder(containerHolder);
                    HelperClass.writeBooleanToFile(R.string.FileValueShowGuitar, container.getBoolean(GUITAR_KEY));
                    HelperClass.writeStringToFile(R.string.FileValueExtraSquareImage, container.getString(SQUARE_IMAGE_KEY));
                    HelperClass.writeStringToFile(R.string.FileValueExtraSquareTitle, container.getString(SQUARE_TEXT_KEY));
                    HelperClass.writeStringToFile(R.string.FileValueExtraSquareLink, container.getString(SQUARE_LINK_KEY));
                    // The interval arrives as a long and is narrowed to int before storing;
                    // onCreate seeds no default for it, so readIntFromFile yields 0 until a
                    // container load succeeds.
                    HelperClass.writeIntToFile(R.string.FileValueInterstitialAdInterval, (int)container.getLong(INTERSTITIAL_AD_KEY));
                }
            }
        },2, TimeUnit.SECONDS);

    }
    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
    }

    @Override
    public void onTerminate()
    {
        super.onTerminate();
    }

}
