/*
 * Gives activities shared banner-ad and resource helpers: every createAd overload funnels into one
 * method that builds an AdView, attaches it to a layout and starts a child-directed request, and
 * getInstrumentsArrayList turns a raw JSON resource into a list of strings. The lifecycle
 * overrides pause, resume and destroy the adView field, which createAd never sets, so a subclass
 * must store the returned view there for that to happen.
 */
package com.zalveto.musicstudio.activities;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalveto.helperlib.util.AdRequestUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;

import org.json.JSONArray;

public class BaseActivity extends Activity  {

    // Ad Stuff
    protected AdView adView;

    /*** Create Ad and add it to view (static view) ***/
    public AdView createAd(View aView, String anAdId)
    {
        return createAd(aView,anAdId,AdSize.BANNER);
    }
    public AdView createAd(View aView, int anIndex, String anAdId)
    {
        return createAd(aView,anIndex,anAdId,AdSize.BANNER);
    }
    public AdView createAd(int aViewId, String anAdId)
    {
        return createAd(aViewId,anAdId,AdSize.BANNER);
    }
    /**
     * Looks the container up in the current content view, so setContentView must come first.
     */
    public AdView createAd(int aViewId, String anAdId, AdSize anAdSize)
    {
        View aView = findViewById(aViewId);
        return createAd(aView, anAdId, anAdSize);
    }
    public AdView createAd(View aView, String anAdId, AdSize anAdSize)
    {
        // An index of -1 means no position, so the ad is appended after the existing children.
        return createAd(aView, -1, anAdId, anAdSize);
    }
    public AdView createAd(View aView, int anIndex, String anAdId, AdSize anAdSize)
    {
        AdView adView = new AdView(this);
        adView.setAdUnitId(anAdId);
        adView.setAdSize(anAdSize);
        // Adding the AdView

        if(aView instanceof LinearLayout)
        {
            // A LinearLayout gets the ad at anIndex when it is zero or above, so 0 puts it first;
            // the params set after addView replace the defaults the parent assigned.
            LinearLayout.LayoutParams lp_adView = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if(anIndex>=0) // we add it at passed position
                ((LinearLayout)aView).addView(adView,anIndex);
            else
                ((LinearLayout)aView).addView(adView);
            adView.setLayoutParams(lp_adView);
        }
        else
        {
            // Any other container is cast to RelativeLayout, so it must be one or a
            // ClassCastException follows; anIndex is ignored here, and the ad spans the full width
            // along the parent's bottom edge.
            RelativeLayout.LayoutParams lp_adView = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp_adView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ((RelativeLayout)aView).addView(adView);
            adView.setLayoutParams(lp_adView);
        }

        AdRequest adRequest = AdRequestUtil.getAdRequestForChildren();
        adView.loadAd(adRequest);

        return adView;
    }


    /**
     * Expects the raw resource to hold a JSON array such as ["Piano","Guitar"], which yields those
     * two names in order.
     */
    public ArrayList<String> getInstrumentsArrayList(int anIdArray) {
        ArrayList<String> instrumentsArrayList = new ArrayList<String>();
        InputStream is = getResources().openRawResource(anIdArray);
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        Reader reader;
        try {
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            is.close();
            String jsonString = writer.toString();
            JSONArray jsonArrayInstruments = new JSONArray(jsonString);
            for (int ii = 0; ii < jsonArrayInstruments.length(); ii++) {
                instrumentsArrayList.add(jsonArrayInstruments.getString(ii));
            }
        } catch (Exception ex) {
            // A read or parse failure is only logged, and the returned list holds whatever
            // elements were added before it, often none.
            ex.printStackTrace();
        }

        return instrumentsArrayList;
    }

    // AD STUFF TO BE INSERTED IN ALL ACTIVITIES with PAUSE AND RESUME
    /*** Called when returning to the activity ***/
    @Override
    protected void onResume()
    {
        if (adView != null)
            adView.resume();
        super.onResume();
    }
    /*** Called when leaving the activity ****/
    @Override
    protected void onPause()
    {
        if (adView != null)
            adView.pause();
        super.onPause();
    }
    /*** Called before the activity is destroyed ***/
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (adView != null)
            adView.destroy();

    }

}
