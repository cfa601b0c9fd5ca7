package com.ralvelio.imageutils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Size helpers for the list adapters.
 */
public class Utilities {

    /**
     * Pixels are dp times densityDpi / 160, unrounded; callers round the result.
     */
    public static float convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return dp * (metrics.densityDpi / 160f);
    }
}
