package com.zero.magicshow.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for the MagicShow image-effects library: adds stickers to a StickerView, centred in
 * the view. Call after the view is laid out.
 */
public class StickerUtils {

    /**
     * Adds the drawable as a picture sticker a third of the view's width wide.
     */
    public static void addSticker(StickerView stickerView, int drawableResId) {
        Bitmap bitmap = loadBitmap(stickerView.getContext(), drawableResId);
        float width = stickerView.getWidth() / 3f;
        float height = width * bitmap.getHeight() / bitmap.getWidth();
        stickerView.addSticker(bitmap, null, null, centred(stickerView, width, height));
    }

    /**
     * Adds the text in the given colour at 28sp.
     */
    public static void addTextSticker(StickerView stickerView, String text, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28,
                stickerView.getResources().getDisplayMetrics()));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        RectF bounds = centred(stickerView, paint.measureText(text), metrics.descent - metrics.ascent);
        stickerView.addSticker(null, text, paint, bounds);
    }

    private static Bitmap loadBitmap(Context context, int drawableResId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Other drawables (e.g. vectors) are drawn at their intrinsic size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static RectF centred(StickerView stickerView, float width, float height) {
        float left = (stickerView.getWidth() - width) / 2;
        float top = (stickerView.getHeight() - height) / 2;
        return new RectF(left, top, left + width, top + height);
    }
}
