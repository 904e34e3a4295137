/*
 * start drives the whole run. It idles the main looper, builds the activity the package manager
 * names as launcher, optionally clicks a card and builds the activity that click started, then
 * idles again before listing the views and drawing the decor view. views flattens the view tree so
 * the click search and the text listing also reach nested views.
 */
package com.zalveto.musicstudio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalveto.musicstudio.instruments.Instrument;
import com.zalveto.musicstudio.keys.Key;
import com.zalveto.musicstudio.views.VerticalTextButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The start command, not part of the test run: starts the application and its launcher activity
 * as Android would; with -Dinstrument=NAME it taps that card and shows the screen it opens. It
 * prints the texts on the screen and writes its picture to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Lets work posted while the application started run first, so the values it stores exist
        // before the launcher reads them.
        shadowOf(Looper.getMainLooper()).idle();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup takes the activity through create, start and resume and makes it visible, so its
        // views exist.
        Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();

        String instrument = System.getProperty("instrument");
        if (instrument != null) {
            // AsyncTasks then run inline on the calling thread, so the instrument screen's
            // background work finishes within setup.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            // The property must equal a card's text exactly; otherwise nothing is clicked, next is
            // null and the run fails.
            for (View view : views(screen.getWindow().getDecorView()))
                if (view instanceof TextView && instrument.equals(((TextView) view).getText().toString()))
                    view.performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            // the device's SoundPool reports each sound loaded
            Instrument played = ReflectionHelpers.getField(screen, "mainInstrument");
            // These reports let the loading dialog close, which it does only after the last sound
            // loads.
            for (Key key : played.keys)
                shadowOf(Instrument.soundPool).notifyResourceLoaded(key.keySound, true);
        }
        // Runs what the click and the load reports posted before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();

        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (View view : views(root)) {
            // Key buttons are listed by mName, and other text views only when their text is
            // non-empty.
            if (view instanceof VerticalTextButton && ((VerticalTextButton) view).mName != null)
                System.out.println("  " + ((VerticalTextButton) view).mName);
            else if (view instanceof TextView && ((TextView) view).getText().length() > 0)
                System.out.println("  " + ((TextView) view).getText());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
    }

    /**
     * The walk is depth-first: each view comes before its children, and children follow in index
     * order.
     */
    private static ArrayList<View> views(View view) {
        ArrayList<View> all = new ArrayList<>();
        all.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                all.addAll(views(((ViewGroup) view).getChildAt(i)));
        return all;
    }
}
