package com.draletro.pqowie.lr.util;

import android.graphics.Bitmap;

/**
 * Holds bitmaps passed between the crop and save screens.
 */
public class ThisUtils {
    public static Bitmap pictureBitmap;
    public static Bitmap saveBitmap;
}
