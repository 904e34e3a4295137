package com.zalveto.helperlib.util;

import com.google.android.gms.ads.AdRequest;

public class AdRequestUtil {

    /**
     * An ad request tagged for child-directed treatment.
     */
    public static AdRequest getAdRequestForChildren() {
        return new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
    }
}
