/*
 * Decodes a bitmap resource in two passes: the first reads only its bounds, the second decodes
 * with the largest power-of-two sample size that keeps both sides at or above the request.
 */
package com.zalveto.helperlib;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageFetcher {

    /**
     * Decodes a drawable resource, halving its size while both halves still cover the requested
     * width and height.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        int inSampleSize = 1;
        // Example: 1000x800 asked for 200x200 goes 1, 2, 4 and stops there, since 1000/8 is only
        // 125.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
