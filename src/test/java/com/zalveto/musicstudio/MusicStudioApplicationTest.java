/*
 * Tests that the application stores its Tag Manager container's values at start. Robolectric
 * shadows replace TagManager.loadContainerPreferNonDefault for single tests. Each shadow reaches
 * the library's own loader through the Direct reflector and changes either the resource id or when
 * the result arrives. Each test idles the main looper so the load's callbacks run before values
 * are read through HelperClass.
 */
package com.zalveto.musicstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.zzb;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;
import com.zalveto.helperlib.HelperClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.ForType;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MusicStudioApplicationTest {

    /** The stand-in's own loading, past the shadows below. */
    @ForType(TagManager.class)
    interface Direct {
        /**
         * Direct makes the call run the real TagManager code instead of going back into the
         * shadow, which would otherwise call itself without end.
         */
        @org.robolectric.util.reflector.Direct
        PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int resourceId);
    }

    /** A Tag Manager whose container cannot be read: it is asked for a resource that does not exist. */
    @Implements(TagManager.class)
    public static class UnreachableTagManager {
        @RealObject
        private TagManager real;

        @Implementation
        protected PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int resourceId) {
            // Keeps the container id but passes resource id 0, which names no resource.
            return reflector(Direct.class, real).loadContainerPreferNonDefault(containerId, 0);
        }
    }

    /** A Tag Manager whose container arrives a second after it is asked for, as a fetched one would. */
    @Implements(TagManager.class)
    public static class SlowTagManager {
        @RealObject
        private TagManager real;

        @Implementation
        protected PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int resourceId) {
            // zzb is the library's base pending result, which keeps the caller's timeout.
            final zzb<ContainerHolder> late = new zzb<ContainerHolder>(Looper.getMainLooper()) {
                @Override
                protected ContainerHolder zzc(final Status status) {
                    return new ContainerHolder() {
                        public Container getContainer() { return null; }
                        public Status getStatus() { return status; }
                    };
                }
            };
            // The real load's result is handed to late through zza one second after it comes in.
            // The hand-off is posted on the main looper, so it only happens when the test advances
            // that looper's clock.
            reflector(Direct.class, real).loadContainerPreferNonDefault(containerId, resourceId)
                    .setResultCallback(loaded -> new Handler(Looper.getMainLooper()).postDelayed(() -> late.zza(loaded), 1000));
            return late;
        }
    }

    @Test
    @Config(shadows = SlowTagManager.class)
    public void aContainerThatArrivesAfterTheStartIsStillStored() {
        // A plain idle would not pass the 1000 ms delay; idling for a second delivers the result,
        // and 3 is the container's interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, HelperClass.readIntFromFile(R.string.FileValueInterstitialAdInterval));
    }

    @Test
    public void startStoresTheContainersValues() {
        // Runs the posted load callbacks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(HelperClass.readBooleanFromFile(R.string.FileValueShowGuitar));
        assertEquals("zalveto", HelperClass.readStringFromFile(R.string.FileValueExtraSquareImage));
        assertEquals("More apps by Sample Studio", HelperClass.readStringFromFile(R.string.FileValueExtraSquareTitle));
        assertEquals("http://sample-studio.example/music-apps", HelperClass.readStringFromFile(R.string.FileValueExtraSquareLink));
        assertEquals(3, HelperClass.readIntFromFile(R.string.FileValueInterstitialAdInterval));
    }

    @Test
    @Config(shadows = UnreachableTagManager.class)
    public void aFailedLoadKeepsTheFirstLaunchDefaultsAndLaterWhatWasStored() {
        shadowOf(Looper.getMainLooper()).idle();
        // A failed load still leaves first-launch values: Guitar shown, a square title and link
        // that differ from the container's, and no interval at all.
        assertTrue(HelperClass.readBooleanFromFile(R.string.FileValueShowGuitar));
        assertEquals("Apps by Sample Studio", HelperClass.readStringFromFile(R.string.FileValueExtraSquareTitle));
        assertEquals("http://sample-studio.example/android-apps", HelperClass.readStringFromFile(R.string.FileValueExtraSquareLink));
        assertFalse(HelperClass.isFileContainsValue(R.string.FileValueInterstitialAdInterval));

        // Values that differ from those defaults are stored, then a second onCreate on the same
        // application acts as a later launch whose load also fails; the stored values must survive
        // it.
        HelperClass.writeBooleanToFile(R.string.FileValueShowGuitar, false);
        HelperClass.writeStringToFile(R.string.FileValueExtraSquareTitle, "Stored before");
        RuntimeEnvironment.getApplication().onCreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(HelperClass.readBooleanFromFile(R.string.FileValueShowGuitar));
        assertEquals("Stored before", HelperClass.readStringFromFile(R.string.FileValueExtraSquareTitle));
    }
}
