package com.draletro.pqowie.lr.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.draletro.pqowie.lr.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decodes, merges and saves bitmaps. Safe to call from worker threads.
 */
public class ImageUtils {

    /**
     * Decodes the file with the smallest power-of-two sample size that makes it fit within
     * maxWidth x maxHeight. Returns null when the file cannot be decoded.
     */
    public static Bitmap getBitmapBySimpleSize(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth > maxWidth * sampleSize || options.outHeight > maxHeight * sampleSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Returns a new bitmap of the picture's size: the picture with the sticker layer drawn over
     * it, stretched to the picture's size (the layer has the on-screen size of the picture).
     */
    public static Bitmap combineBitmap(Bitmap picture, Bitmap stickerLayer) {
        Bitmap result = picture.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Rect dst = new Rect(0, 0, result.getWidth(), result.getHeight());
        canvas.drawBitmap(stickerLayer, null, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * Writes the bitmap as a new PNG file in the app's picture folder and returns its absolute
     * path, or null when writing fails.
     */
    public static String saveBitmapPNG(Context context, Bitmap bitmap) {
        File file = null;
        try {
            file = File.createTempFile("IMG_" + System.currentTimeMillis() + "_", ".png",
                    new File(App.getContext().getImgPath()));
            try (FileOutputStream out = new FileOutputStream(file)) {
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    return file.getAbsolutePath();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (file != null) {
            file.delete();
        }
        return null;
    }
}
