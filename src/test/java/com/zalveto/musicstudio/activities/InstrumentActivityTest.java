/*
 * Drives InstrumentActivity under Robolectric with native graphics, so drawn pixels can be
 * sampled. open builds the screen for a named instrument through its full setup and idles. touch
 * sends synthesized multi-pointer events straight to the touch area tableRow1. center, color,
 * drawable and pixel turn a key into coordinates or read how it is marked. Plays are checked by
 * raw resource id on the shadow of Instrument.soundPool. The tests cover playing and marking, the
 * loading dialog, volume and back keys, banners, the interstitial counter, the ad-free flag and
 * the analytics screen name.
 */
package com.zalveto.musicstudio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.zalveto.helperlib.HelperClass;
import com.zalveto.musicstudio.MusicStudioApplication;
import com.zalveto.musicstudio.R;
import com.zalveto.musicstudio.instruments.Instrument;
import com.zalveto.musicstudio.instruments.InstrumentFetcher;
import com.zalveto.musicstudio.views.VerticalTextButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InstrumentActivityTest {
    /**
     * With the shift of 8 this is 256. ORed with ACTION_POINTER_DOWN (5) it gives 261, which says
     * pointer index 1 went down; with ACTION_POINTER_UP it says that pointer went up.
     */
    private static final int POINTER_1 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

    @Before
    public void setUp() {
        Instrument.firstKeyId = -1; // each test starts like a new process, with no sounds loaded
        // AsyncTasks run inline, so loading started by the screen finishes inside open.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle(); // the application loads its container
    }

    private static ActivityController<InstrumentActivity> open(String instrument) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstrumentActivity.class)
                .putExtra("instrument", instrument);
        // setup is followed by an idle so posted work runs before a test touches the views.
        ActivityController<InstrumentActivity> controller = Robolectric.buildActivity(InstrumentActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static ShadowSoundPool pool() {
        return shadowOf(Instrument.soundPool);
    }

    private static int sound(String name) {
        // Maps a raw resource name to its id, the form the SoundPool shadow records; an unknown
        // name gives 0.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "raw", "com.zalveto.musicstudio");
    }

    /** Sends a touch with one pointer per x, y pair to the view. */
    private static void touch(View view, int action, float... xy) {
        // An odd trailing value is dropped, and pointer ids run from 0 to count-1, matching their
        // indices.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The event is dispatched to the view itself, so it starts at tableRow1 rather than at the
        // window.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Centre of a key button in the coordinates of tableRow1. */
    private static float[] center(View button) {
        View section = (View) button.getParent();
        // Key positions are relative to their section, so the section's offset is added; section
        // left 100, key left 20 and width 40 give x 140.
        return new float[]{section.getLeft() + button.getLeft() + button.getWidth() / 2f,
                section.getTop() + button.getTop() + button.getHeight() / 2f};
    }

    private static int color(View button) {
        // Works only for keys whose background is a plain colour; any other drawable throws
        // ClassCastException.
        return ((ColorDrawable) button.getBackground()).getColor();
    }

    private static int drawable(View button) {
        // Returns the resource id the background was inflated from, for keys drawn from images.
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    /**
     * Used for instruments marked by drawing rather than by a child's background; the whole view
     * is rendered and one pixel is read.
     */
    private static int pixel(View view, float x, float y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) x, (int) y);
    }

    @Test
    public void aPianoKeyPlaysOnceWhileTouchedAndIsMarkedUntilLifted() {
        InstrumentActivity piano = open("Piano").get();
        ViewGroup left = piano.findViewById(R.id.ButtonLinearLayoutSection1);
        ViewGroup right = piano.findViewById(R.id.ButtonLinearLayoutSection2);
        assertEquals(10, left.getChildCount()); // white keys
        assertEquals(17, right.getChildCount()); // their right parts and the 7 black keys
        assertEquals("Do", ((VerticalTextButton) left.getChildAt(0)).mName);

        View row = piano.findViewById(R.id.tableRow1);
        float[] doKey = center(left.getChildAt(0));
        touch(row, MotionEvent.ACTION_DOWN, doKey);
        // A 3-pixel move stays on the same key and must not play it again.
        touch(row, MotionEvent.ACTION_MOVE, doKey[0], doKey[1] + 3);
        assertEquals(1, pool().getResourcePlaybacks(sound("piano1")).size());
        // The Do key's mark shows on its right part, which is the first child of the second
        // section.
        assertEquals(Color.rgb(135, 135, 135), color(right.getChildAt(0)));

        touch(row, MotionEvent.ACTION_UP, doKey);
        assertEquals(Color.WHITE, color(right.getChildAt(0)));
    }

    @Test
    public void twoFingersPlayTwoKeysAndLiftingOneUnmarksOnlyIts() {
        InstrumentActivity piano = open("Piano").get();
        View row = piano.findViewById(R.id.tableRow1);
        ViewGroup right = piano.findViewById(R.id.ButtonLinearLayoutSection2);
        float[] doKey = center(((ViewGroup) piano.findViewById(R.id.ButtonLinearLayoutSection1)).getChildAt(0));
        // Its drawable background starts as key and switches to keyclicked while pressed.
        View blackKey = right.getChildAt(1);
        float[] black = center(blackKey);
        assertEquals(R.drawable.key, drawable(blackKey));

        touch(row, MotionEvent.ACTION_DOWN, doKey);
        // The second pointer's event carries both pointers, with pointer 0 still on Do, as real
        // multi-touch events do.
        touch(row, MotionEvent.ACTION_POINTER_DOWN | POINTER_1, doKey[0], doKey[1], black[0], black[1]);
        assertTrue(pool().wasResourcePlayed(sound("piano1")));
        assertTrue(pool().wasResourcePlayed(sound("piano2")));
        assertEquals(R.drawable.keyclicked, drawable(blackKey));

        // Lifting pointer 1 unmarks only the black key; Do stays grey until the final ACTION_UP.
        touch(row, MotionEvent.ACTION_POINTER_UP | POINTER_1, doKey[0], doKey[1], black[0], black[1]);
        assertEquals(R.drawable.key, drawable(blackKey));
        assertEquals(Color.rgb(135, 135, 135), color(right.getChildAt(0)));
        touch(row, MotionEvent.ACTION_UP, doKey);
        assertEquals(Color.WHITE, color(right.getChildAt(0)));
    }

    @Test
    public void theLoadingDialogClosesOnlyWhenTheLastSoundHasLoaded() {
        open("Piano");
        Dialog loading = ShadowDialog.getLatestDialog();
        // Loads piano1 to piano16, one short of the 17 sounds the dialog waits for.
        for (int i = 1; i < 17; i++)
            pool().notifyResourceLoaded(sound("piano" + i), true);
        assertTrue(loading.isShowing());
        pool().notifyResourceLoaded(sound("piano17"), true);
        assertFalse(loading.isShowing());
    }

    /** Touches the key centred at the given fractions of the touch area, then a place outside every key. */
    private static void assertKeyPlaysAndIsMarked(String instrument, float keyX, float keyY, String sound,
                                                  String markColor, float outsideX, float outsideY) {
        View row = open(instrument).get().findViewById(R.id.tableRow1);
        // The fractions scale to the laid-out size, so 0.10 of a 1000-pixel width touches x 100.
        float x = keyX * row.getWidth(), y = keyY * row.getHeight();
        touch(row, MotionEvent.ACTION_DOWN, x, y);
        assertTrue(pool().wasResourcePlayed(sound(sound)));
        assertEquals(Color.parseColor(markColor), pixel(row, x, y));

        touch(row, MotionEvent.ACTION_UP, x, y);
        // The mark goes away when the finger lifts.
        assertNotEquals(Color.parseColor(markColor), pixel(row, x, y));
        // The plays are cleared so the loop below sees only the outside touch.
        pool().clearPlayed();
        touch(row, MotionEvent.ACTION_DOWN, outsideX * row.getWidth(), outsideY * row.getHeight());
        // Replaces the sound's last character with 1 to 6, so "drum1" checks drum1 to drum6; this
        // assumes a one-digit suffix.
        for (int i = 1; i <= 6; i++)
            assertFalse(pool().wasResourcePlayed(sound(sound.substring(0, sound.length() - 1) + i)));
    }

    @Test
    public void aGuitarStringPlaysAndIsMarkedWhereTouched() {
        assertKeyPlaysAndIsMarked("Guitar", 0.10f, 0.5f, "guitar1", "#FFD600", 0.18f, 0.5f);
    }

    @Test
    public void aDrumPlaysItsNumberedSoundAndIsMarkedWhole() {
        // 0.27 + 0.15 puts the touch at 0.42 of the width, a quarter of the way down.
        assertKeyPlaysAndIsMarked("Drums", 0.27f + 0.15f, 0.25f, "drum1", "#FFC107", 0.5f, 0.475f);
    }

    @Test
    public void aPianoStartingOnItsLastPositionEndsOnAMainKey() {
        Instrument piano = InstrumentFetcher.getInstrument(0, 6, "Piano", RuntimeEnvironment.getApplication());
        assertEquals(18, piano.keys.size());
        assertEquals(sound("piano29"), piano.keys.get(17).keySound);
    }

    @Test
    public void volumeKeysChangeTheMusicVolumeAndBackClosesTheScreenWithNormalAudio() {
        ActivityController<InstrumentActivity> controller = open("Piano");
        InstrumentActivity piano = controller.get();
        int volume = 5;
        // A known starting volume of 5 makes one up give 6 and two downs give 4.
        piano.audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        piano.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(volume + 1, piano.audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        piano.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        piano.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(volume - 1, piano.audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        piano.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(piano.isFinishing());
        // Back only marks the activity as finishing, so the lifecycle is driven to destroy before
        // the audio mode is checked.
        controller.pause().stop().destroy();
        assertEquals(AudioManager.MODE_NORMAL, piano.audio.getMode());
    }

    @Test
    public void theBannerSitsBelowTheKeysAndFollowsTheActivity() {
        ActivityController<InstrumentActivity> controller = open("Piano");
        ViewGroup holder = controller.get().findViewById(R.id.LinearLayoutAdView);
        assertTrue(holder.getChildAt(0) instanceof AdView);
        assertSame(controller.get().adView, holder.getChildAt(0));
        // Cycling through pause, resume, pause, stop and destroy passes only if the banner handles
        // each step without throwing.
        controller.pause().resume().pause().stop().destroy();
    }

    @Test
    public void anAdFreeUserGetsNoBannerAndNoInterstitial() {
        // The flag is written before opening, so the screen reads it during setup.
        HelperClass.writeBooleanToFile(R.string.FileValueAdFree, true);
        InstrumentActivity piano = open("Piano").get();
        assertNull(piano.adView);
        assertEquals(0, ((ViewGroup) piano.findViewById(R.id.LinearLayoutAdView)).getChildCount());
        assertFalse(piano.toAddAdView());
        // The counter key is never written, so an ad-free user's openings are not even counted.
        assertFalse(HelperClass.isFileContainsValue(R.string.FileValueLockInterstitialAdAdCounter));
    }

    @Test
    public void everyNthOpeningGetsAnInterstitialAndAnIntervalOfZeroNone() {
        // With interval 3 the opening itself is the first count, so these calls are the second,
        // third and fourth, and only the third is true.
        InstrumentActivity piano = open("Piano").get(); // the container's interval is 3: first opening
        assertFalse(piano.toAddAdView());
        assertTrue(piano.toAddAdView());
        assertFalse(piano.toAddAdView());

        // An interval of 0 gives false, and the counter still reads 1 after the call.
        HelperClass.writeIntToFile(R.string.FileValueInterstitialAdInterval, 0);
        assertFalse(piano.toAddAdView());
        assertEquals(1, HelperClass.readIntFromFile(R.string.FileValueLockInterstitialAdAdCounter));
    }

    @Test
    public void theScreenReportsItsViewToAnalytics() {
        open("Drums");
        MusicStudioApplication app = (MusicStudioApplication) RuntimeEnvironment.getApplication();
        // "&cd" is the Analytics screen-name field, set from the opened instrument.
        assertEquals("practice - Drums", app.getTracker().get("&cd"));
    }

    @Test
    public void baseActivityPlacesABannerAtAnIndexOrAtTheBottom() {
        InstrumentActivity activity = open("Piano").get();
        String adId = activity.getString(R.string.ad_id_black);
        LinearLayout column = new LinearLayout(activity);
        column.addView(new View(activity));
        // With an index, the banner is inserted there, ahead of the existing child, and returned.
        assertSame(activity.createAd(column, 0, adId), column.getChildAt(0));

        // Without an index, a banner in a RelativeLayout gets ALIGN_PARENT_BOTTOM.
        AdView banner = activity.createAd(new RelativeLayout(activity), adId);
        int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
    }
}
