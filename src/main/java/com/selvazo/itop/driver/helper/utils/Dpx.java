/*
 * Converts dp to whole pixels with the system display density; at a density of 2.0, 8dp is 16px.
 */
package com.selvazo.itop.driver.helper.utils;

import android.content.res.Resources;

public class Dpx {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
