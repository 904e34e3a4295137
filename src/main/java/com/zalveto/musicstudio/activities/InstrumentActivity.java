package com.zalveto.musicstudio.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Point;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zalveto.helperlib.HelperClass;
import com.zalveto.helperlib.util.AdRequestUtil;
import com.zalveto.musicstudio.MusicStudioApplication;
import com.zalveto.musicstudio.R;
import com.zalveto.musicstudio.halpers.AdHelper;
import com.zalveto.musicstudio.instruments.Instrument;
import com.zalveto.musicstudio.instruments.InstrumentFetcher;
import com.zalveto.musicstudio.keys.Key;
import com.zalveto.musicstudio.keys.KeyDrawable;
import com.zalveto.musicstudio.keys.KeyView;
import com.zalveto.musicstudio.views.DrawableLinearLayout;

public class InstrumentActivity extends BaseActivity {

    // the main area where the instrument screen is located
    private View mainSurface;

    // the first key passed to the instrument fetcher
    private int startKey;
    // the dimensions of the window
    private int windowHeight;
    private int windowWidth;

    // name of the instrument, taken from the intent
    private String instrument;

    private ProgressDialog progressDialog;

    public AudioManager audio;

    private Instrument mainInstrument;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.instrument_activity);
        HelperClass.initClass(this);
        if (toAddAdView()) {
            // create interstitial ad
            requestNewInterstitial();
        }

        // set redirection for the audio buttons
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audio.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audio.setSpeakerphoneOn(true);

        Point size = new Point();
        Display display = getWindowManager().getDefaultDisplay();
        display.getSize(size);
        windowWidth = size.x;
        windowHeight = size.y;

        // Create an ad view
        findViewById(R.id.LinearLayoutAdView).setVisibility(View.VISIBLE);
        adView = AdHelper.createAd(this, R.id.LinearLayoutAdView, AdSize.SMART_BANNER);

        int sounds = 0;
        startKey = 0;
        instrument = getIntent().getStringExtra("instrument");
        createInstrument(InstrumentFetcher.getInstrument(sounds, startKey, instrument, this));
    }

    protected boolean toAddAdView() {
        if (!HelperClass.readBooleanFromFile(R.string.FileValueAdFree)) {
            int timesSinceLastAd = HelperClass.readIntFromFile(R.string.FileValueLockInterstitialAdAdCounter);
            int interstitialAdInterval = HelperClass.readIntFromFile(R.string.FileValueInterstitialAdInterval);

            if (interstitialAdInterval != 0) {
                // Counts openings modulo the stored interval. With interval 3 the counter goes 1,
                // 2, 0, so the ad shows on every third opening. An interval of 0 never shows an ad
                // and leaves the counter unchanged. Ad-free users never reach the counter.
                timesSinceLastAd = (timesSinceLastAd + 1) % interstitialAdInterval;
                HelperClass.writeIntToFile(R.string.FileValueLockInterstitialAdAdCounter, timesSinceLastAd);

                return timesSinceLastAd == 0;
            }
        }
        return false;
    }

    /**
     * Initializes the interstitial ad
     */
    private void requestNewInterstitial() {

        AdRequest request = AdRequestUtil.getAdRequestForChildren();

        final InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        interstitial.loadAd(request);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
            }
        });
    }

    protected void dismissProgress() {
        // Safe to call repeatedly: it dismisses only a dialog that exists and is showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds the screen of a given Instrument
     */
    protected void createInstrument(Instrument ins) {

        mainInstrument = ins;

        mainSurface = findViewById(R.id.tableRow1);

        // if no sounds were loaded already
        if (mainInstrument.keys.get(0).keySound != Instrument.firstKeyId) {

            // if new instrument, release the "sound pool" for the previous one
            if (Instrument.soundPool != null) {
                Instrument.soundPool.release();
                Instrument.soundPool = null;
            }

            // in the meantime show a progress bar
            progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);
            progressDialog.setTitle(getString(R.string.loadingTitle));
            progressDialog.setMessage(getString(R.string.loadingText));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();

            // on newer versions of android require a slightly different initialization of SoundPool
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();
                // One stream per key lets every key sound at the same time.
                Instrument.soundPool = new SoundPool.Builder().setMaxStreams(mainInstrument.keys.size()).setAudioAttributes(attributes).build();
            } else {
                //noinspection deprecation
                Instrument.soundPool = new SoundPool(mainInstrument.keys.size(), AudioManager.STREAM_MUSIC, 0);
            }

            executeAsyncTask(new loadSoundsTask());
        }

        // determine the height of each button
        int areaSize = (int) (windowHeight * (1 - mainInstrument.partOfScreen));
        // When the instrument takes the whole screen, areaSize would be 0. The banner height is
        // reserved instead so the keys do not extend under the ad.
        if (adView != null && mainInstrument.partOfScreen == 1.0)
            areaSize += adView.getAdSize().getHeightInPixels(this);
        // Rounds each section's height down to a multiple of 4, so the quarter and half divisions
        // in createPianoKey come out exact. With windowHeight 1920, partOfScreen 0.75 and
        // totalMainSection 7: 1440 / 7 = 205, / 4 = 51, * 4 = 204.
        int partsPerScreen = (windowHeight - areaSize) / mainInstrument.totalMainSection / 4 * 4;

        final View.OnTouchListener listener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getActionMasked()) {

                    case MotionEvent.ACTION_DOWN: // first finger touched the screen
                    case MotionEvent.ACTION_POINTER_DOWN: // another finger pressed
                    case MotionEvent.ACTION_MOVE: // one of the fingers moved

                        performEvent(event);
                        break;

                    case MotionEvent.ACTION_UP: // one of the fingers moved away from the phone
                    case MotionEvent.ACTION_POINTER_UP:
                    case MotionEvent.ACTION_CANCEL: // the gesture was aborted

                        // With other fingers still down, only keys under the lifting pointer are
                        // released. Otherwise every key is stepped down.
                        if (event.getPointerCount() > 1)
                            returnKeyUp(event, event.getActionIndex());
                        else
                            returnKeyUp();
                        break;
                }
                // Returning true keeps this view receiving the MOVE and UP events of the gesture.
                return true;
            }
        };

        // listen for touches on the main area
        mainSurface.setOnTouchListener(listener);

        // determine size of main area
        ViewGroup.LayoutParams params = mainSurface.getLayoutParams();
        // The main area's height is an exact multiple of the section height.
        params.height = partsPerScreen * mainInstrument.totalMainSection;
        mainSurface.setLayoutParams(params);
        makeRelevantSectionsVisible(mainInstrument.numberOfSections);

        int backgroundWidth = mainInstrument.setBackground(findViewById(R.id.mainLayout), mainSurface, params.height, windowHeight, windowWidth);

        // Only an exact "Piano" name gets button-based keys. Every other instrument's keys must be
        // KeyDrawable for the casts in createDrawableInstrument.
        if (mainInstrument.name.equals("Piano")) {
            createPiano(partsPerScreen);
        } else {
            createDrawableInstrument(params.height, backgroundWidth);
        }
    }

    private void makeRelevantSectionsVisible(int numberOfSections) {
        for (int i = 0; i < numberOfSections; i++) {
            findViewById(getSection(i)).setVisibility(View.VISIBLE);
        }
    }

    private int getSection(int i) {
        // Any index other than 1 maps to section 1, so counts above 2 only show section 1 again.
        switch (i) {
            case 1:
                return R.id.ButtonLinearLayoutSection2;
            case 0:
            default:
                return R.id.ButtonLinearLayoutSection1;
        }
    }

    /**
     * builds instruments which are not pianos or derivatives from
     */
    private void createDrawableInstrument(int mainSurfaceHeight, int backgroundWidth) {
        // A background width of 0 falls back to the full window width.
        if (backgroundWidth == 0)
            backgroundWidth = windowWidth;

        // Links each key to a specific place on the screen and determine its size according to the size of the bitmap
        for (int i = 0; i < mainInstrument.keys.size(); i++) {
            ((KeyDrawable) mainInstrument.keys.get(i)).setParent((DrawableLinearLayout) mainSurface);
            ((KeyDrawable) mainInstrument.keys.get(i)).updateDimensions(backgroundWidth, mainSurfaceHeight);
        }
    }

    /**
     * builds the screen of a piano or derivatives from
     */
    private void createPiano(int partsPerScreen) {

        KeyView k;
        int relativeKeys;
        for (int i = 0; i < mainInstrument.keys.size(); i++) {

            relativeKeys = 0;
            // Counts the neighbours whose name is not a digit, which createPianoKey treats as
            // black keys. The count is used only for white keys.
            if (i > 0 && !Character.isDigit(mainInstrument.keys.get(i - 1).name))
                relativeKeys++;
            if (i < mainInstrument.keys.size() - 1 && !Character.isDigit(mainInstrument.keys.get(i + 1).name))
                relativeKeys++;

            k = (KeyView) mainInstrument.keys.get(i);

            createPianoKey(i, k, partsPerScreen, relativeKeys);
        }
    }

    /**
     * creates the view of a single piano key
     *
     * @param i            the index of the key
     * @param k            the key which is created
     * @param partsHeight  top standardHeight of the key
     * @param relativeKeys number of keys close to this one
     */
    private void createPianoKey(int i, KeyView k, int partsHeight, int relativeKeys) {

        // Every key gets button 0. White keys get a second button at index 1, which goes into
        // section 2 while button 0 goes into section 1.
        k.addButton(this);

        LinearLayout parent;
        if (Character.isDigit(k.name)) { // if white key
            parent = findViewById(R.id.ButtonLinearLayoutSection2);

            k.addButton(this);

            // set the ID of the button to match the order in the key list
            k.keyButtons.get(1).setId(i);

            // The second button is shortened by a quarter of the section height for each black
            // neighbour. With partsHeight 204 and two neighbours: 204 - 51 * 2 = 102.
            int totalHeight = partsHeight - partsHeight / 4 * relativeKeys;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 1, 0, 0);

            // update the button beside the black keys
            k.keyButtons.get(1).setLayoutParams(params);
            k.keyButtons.get(1).setHeight(totalHeight);
            k.keyButtons.get(1).setWidth(windowWidth * 2 / 3);
            k.keyButtons.get(1).setBackgroundColor(k.keyColor);

            // update the button in section 1
            k.keyButtons.get(0).setLayoutParams(params);
            k.keyButtons.get(0).setMaxHeight(partsHeight);
            k.keyButtons.get(0).setHeight(partsHeight);
            k.keyButtons.get(0).setWidth(windowWidth / 3);

            // toggle the displayed key name and add it to the interface
            k.toggleDisplayName();
            parent.addView(k.keyButtons.get(1));
            parent = findViewById(R.id.ButtonLinearLayoutSection1);
        } else { // if black key
            parent = findViewById(R.id.ButtonLinearLayoutSection2);

            // Width is two thirds of the window and height half a section. Since partsHeight is a
            // multiple of 4, the half is exact.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(windowWidth * 2 / 3,
                    partsHeight / 2);

            k.keyButtons.get(0).setLayoutParams(params);
        }

        k.unMark();

        // add key to the interface
        parent.addView(k.keyButtons.get(0));
    }

    /**
     * checks whether a key was pressed and handles it
     *
     * @param key          checked key
     * @param event        the motion event containing one or many pointers
     * @param pointerIndex index of the pointer which is executed
     * @return true if key was pressed false if not
     */
    public boolean checkKeyDown(Key key, MotionEvent event, int pointerIndex) {
        if (key.containPointer(event, pointerIndex)) {
            // A sound plays only on the move from NOT_CLICKED. A finger held or sliding within the
            // same key keeps it CLICKED without replaying it.
            if (key.state == Key.keyStates.NOT_CLICKED) {
                key.playSound();
                key.mark();
            }
            key.state = Key.keyStates.CLICKED;
            return true;
        }
        return false;
    }

    /**
     * Checks whether a key was released and handles it
     *
     * @param key checked key
     */
    public void checkKeyUp(Key key) {
        // Two-step release: performEvent sets pressed keys to CLICKED and then returnKeyUp drops
        // them to PLAYED. A key no finger reports on the next event goes from PLAYED to
        // NOT_CLICKED and is unmarked.
        if (key.state == Key.keyStates.CLICKED) {
            key.state = Key.keyStates.PLAYED;
        } else if (key.state == Key.keyStates.PLAYED) {
            key.state = Key.keyStates.NOT_CLICKED;
            key.unMark();
        }
    }

    /**
     * Checks whether a key was released and handles it
     *
     * @param key          checked key
     * @param event        the motion event containing one or many pointers
     * @param pointerIndex index of the pointer which is executed
     */
    public void checkKeyUp(Key key, MotionEvent event, int pointerIndex) {
        // Skips the check when the given value is not below the pointer count, so containPointer
        // is never asked about a pointer that is absent.
        if (event.getPointerCount() > pointerIndex) {
            if (key.containPointer(event, pointerIndex)) {
                checkKeyUp(key);
            }
        }
    }

    /**
     * Returns all the keys back to state 0 if there state being 1 or upgrades them
     */
    protected void returnKeyUp() {
        for (Key k : mainInstrument.keys) {
            checkKeyUp(k);
        }
    }

    /**
     * Returns all the keys back to state 0 if there state being 1 or upgrades them
     *
     * @param pointerIndex finger which touched the screen which wasn't released yet
     *                     so in the for loop for every checked key it first changes
     *                     the action to MotionEvent.ACTION_UP
     */
    protected void returnKeyUp(MotionEvent event, int pointerIndex) {
        // The event itself is rewritten to ACTION_UP before the per-key checks.
        event.setAction(MotionEvent.ACTION_UP);
        for (Key k : mainInstrument.keys) {
            checkKeyUp(k, event, pointerIndex);
        }
    }

    /**
     * Executes the event of a broadcast from the motion event
     *
     * @param event Motion event received
     */
    protected void performEvent(MotionEvent event) {

        // check all fingers
        try {
            for (int i = 0; i < event.getPointerCount(); i++) {
                for (Key key : mainInstrument.keys) {
                    // Each finger triggers at most one key, the first in list order that contains
                    // it.
                    if (checkKeyDown(key, event, i))
                        break;
                }
            }
            returnKeyUp();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // tries to execute an AsyncTask instance on a thread pool
    public <T> void executeAsyncTask(AsyncTask<T, ?, ?> asyncTask, T... params) {
        // Runs on the thread pool rather than AsyncTask's default serial executor, so other tasks
        // cannot queue ahead of the sound loading.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyCaught = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Volume keys control STREAM_MUSIC and show the system volume UI.
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                break;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                break;

            case KeyEvent.KEYCODE_BACK:
                finish();
                // falls through: the back key is reported as not handled

            default:
                isKeyCaught = false;
                break;
        }
        return isKeyCaught;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isKeyCaught = true;

        switch (keyCode) {
            // The matching key-up of a volume key is also consumed.
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                break;

            default:
                isKeyCaught = false;
                break;
        }
        return isKeyCaught;
    }

    /**
     * Reports the screen view to analytics
     */
    @Override
    public void onStart() {
        super.onStart();
        Tracker t = ((MusicStudioApplication) getApplication()).getTracker();
        t.setScreenName("practice - " + instrument);
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        audio.setMode(AudioManager.MODE_NORMAL);
        dismissProgress();
        // Bitmaps are freed only when the activity is really finishing, not on a recreation such
        // as a configuration change.
        if (isFinishing() && mainInstrument != null) {
            mainInstrument.releaseBitmaps();
        }
    }

    /**
     * loads sounds into a soundPool while watching for completion
     */
    protected class loadSoundsTask extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {

            // The listener is attached before any load starts, so no completion callback is
            // missed.
            Instrument.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Sample IDs run from 1 to keys.size() in load order. With 13 keys and
                    // sampleId 6: 6 * 100 / 13 = 46.
                    publishProgress(sampleId * 100 / mainInstrument.keys.size());
                    if (mainInstrument.keys.size() == sampleId) {
                        dismissProgress();
                        // Marks the pool as complete for this instrument only when the last key
                        // reports, so a load that never finished forces a reload next time.
                        Instrument.firstKeyId = mainInstrument.keys.get(0).keySound;
                    }

                }
            });

            for (Key k : mainInstrument.keys) {
                Instrument.soundPool.load(InstrumentActivity.this, k.keySound, 1);
            }

            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Progress can arrive after the dialog reference is gone, hence the null check.
            if (progressDialog != null)
                progressDialog.setProgress(progress[0]);
        }

        protected void onPostExecute() {
        }
    }
}
