/*
 * Reads screen size from QMUI's display helper and converts between pixels and dp for sizing ad
 * requests.
 */
package com.draletro.pqowie.lr.ad;

import android.content.Context;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * Screen sizes from the display metrics, for sizing ad requests.
 */
public class UIUtils {

    public static int getScreenWidthInPx(Context context) {
        return QMUIDisplayHelper.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return QMUIDisplayHelper.getDisplayMetrics(context).heightPixels;
    }

    public static float getScreenWidthDp(Context context) {
        // For example, 1080 px at density 3.0 gives 360 dp.
        return QMUIDisplayHelper.getScreenWidth(context) / QMUIDisplayHelper.getDensity(context);
    }

    public static int px2dip(Context context, float px) {
        // Adding 0.5 before truncating rounds positive values to the nearest whole number, so 100
        // px at density 3.0 gives 33.8, which becomes 33.
        return (int) (px / QMUIDisplayHelper.getDensity(context) + 0.5f);
    }
}
