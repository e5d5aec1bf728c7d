/*
 * Rounds to the nearest pixel by adding 0.5 before truncating: 3 dp at density 1.5 is 4.5, which
 * gives 5.
 */
package com.talbeto.util;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels of this screen.
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
