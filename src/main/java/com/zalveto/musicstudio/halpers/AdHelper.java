/*
 * Builds Google Mobile Ads banner views for activities and starts their loading. Every overload
 * funnels into createAd(Activity, AdSize), which returns null when the ad-free flag read through
 * HelperClass is true, so each caller must handle a null AdView. The overload that takes a view
 * then attaches the banner to that container, full width and wrap-content height, before it
 * requests an ad.
 */
package com.zalveto.musicstudio.halpers;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalveto.helperlib.HelperClass;
import com.zalveto.helperlib.util.AdRequestUtil;
import com.zalveto.musicstudio.R;

public class AdHelper {

    public static AdView createAd(Activity activity, int adId) {
        return createAd(activity, adId, AdSize.BANNER);
    }

    public static AdView createAd(Activity activity, int adId, AdSize bannerSize) {
        // The id is resolved with findViewById, so the container must already be part of the
        // activity's inflated layout.
        return createAd(activity, activity.findViewById(adId), bannerSize);
    }

    public static AdView createAd(Activity activity, View view, AdSize bannerSize) {

        AdView adView = createAd(activity, bannerSize);
        if (adView == null) {
            return null;
        }
        if (view instanceof LinearLayout) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            LinearLayout layout = (LinearLayout) view;
            layout.addView(adView);
            adView.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            RelativeLayout relativeLayout = (RelativeLayout) view;
            relativeLayout.addView(adView);

            adView.setLayoutParams(params);
        }

        createRequest(adView);

        return adView;
    }


    public static AdView createAd(Activity activity, View view) {
        return createAd(activity, view, AdSize.BANNER);
    }


    public static AdView createAd(Activity activity, AdSize bannerSize) {
        AdView adView;

        // The flag is read on every call, so a change to the stored value affects the next banner
        // created.
        if (HelperClass.readBooleanFromFile(R.string.FileValueAdFree)) {
            return null;
        } else {
            adView = new AdView(activity);
            adView.setAdUnitId(activity.getString(R.string.ad_id_black));
            adView.setAdSize(bannerSize);
        }
        createRequest(adView);
        return adView;
    }

    public static AdView createAd(Activity activity) {
        return createAd(activity, AdSize.BANNER);
    }

    public static void createRequest(AdView adView) {
        AdRequest adRequest = AdRequestUtil.getAdRequestForChildren();
        adView.loadAd(adRequest);
    }
}
