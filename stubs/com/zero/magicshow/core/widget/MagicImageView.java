package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.zero.magicshow.common.base.MagicBaseView;
import com.zero.magicshow.core.filter.utils.MagicFilterType;

/**
 * Stand-in for the MagicShow image-effects library: the view that shows a picture with a filter.
 * The library filters through OpenGL; the stand-in draws a copy of the picture through a colour
 * matrix filter and shows that copy. getBitmap() and commit() touch no view state, so they
 * may be called from a worker thread.
 */
public class MagicImageView extends MagicBaseView {

    private final Object mLock = new Object();
    private Bitmap mSource;
    private Bitmap mFiltered;
    private MagicFilterType mFilterType = MagicFilterType.NONE;

    public MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGLScaleType(ScaleType scaleType) {
        setScaleType(android.widget.ImageView.ScaleType.valueOf(scaleType.name()));
    }

    /**
     * Does nothing: there is no GL surface to order.
     */
    public void setZOrderOnTop(boolean onTop) {
    }

    /**
     * Sets the original picture and shows it with the current filter.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        MagicFilterType filterType;
        synchronized (mLock) {
            mSource = bitmap;
            filterType = mFilterType;
        }
        setFilter(filterType);
    }

    /**
     * Shows the original picture with the given filter; NONE shows it unchanged.
     */
    public void setFilter(MagicFilterType filterType) {
        Bitmap shown;
        synchronized (mLock) {
            mFilterType = filterType;
            mFiltered = applyFilter(mSource, filterType);
            shown = mFiltered;
        }
        super.setImageBitmap(shown);
    }

    /**
     * Makes the filtered picture the result: it becomes the new original, so a later filter is
     * applied on top of it.
     */
    public void commit() {
        synchronized (mLock) {
            mSource = mFiltered;
            mFilterType = MagicFilterType.NONE;
        }
    }

    /**
     * Returns the current (filtered) picture at the original picture's size.
     */
    public Bitmap getBitmap() {
        synchronized (mLock) {
            return mFiltered;
        }
    }

    private static Bitmap applyFilter(Bitmap source, MagicFilterType filterType) {
        if (source == null || filterType == MagicFilterType.NONE) {
            return source;
        }
        Bitmap filtered = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix(filterType)));
        // Drawn into the whole bitmap, so the two bitmaps' densities don't scale the picture.
        new Canvas(filtered).drawBitmap(source, null, new Rect(0, 0, source.getWidth(), source.getHeight()), paint);
        return filtered;
    }

    /**
     * The colour matrix of each filter. Alpha is never changed.
     */
    private static ColorMatrix colorMatrix(MagicFilterType filterType) {
        ColorMatrix matrix = new ColorMatrix();
        switch (filterType) {
            case WARM:
                matrix.setScale(1.15f, 1.05f, 0.85f, 1f);
                break;
            case COOL:
                matrix.setScale(0.85f, 1f, 1.15f, 1f);
                break;
            case BLACKWHITE:
                matrix.setSaturation(0f);
                break;
            case NOSTALGIA:
                matrix.set(new float[]{
                        0.393f, 0.769f, 0.189f, 0, 0,
                        0.349f, 0.686f, 0.168f, 0, 0,
                        0.272f, 0.534f, 0.131f, 0, 0,
                        0, 0, 0, 1, 0});
                break;
            case BRIGHT:
                matrix.set(linear(1f, 40f));
                break;
            case CONTRAST:
                matrix.set(linear(1.3f, 128f * (1 - 1.3f)));
                break;
            case VIVID:
                matrix.setSaturation(1.6f);
                break;
            case FADE:
                matrix.setSaturation(0.6f);
                matrix.postConcat(new ColorMatrix(linear(0.8f, 40f)));
                break;
            default:
                break;
        }
        return matrix;
    }

    /**
     * Each colour channel becomes channel * scale + offset.
     */
    private static float[] linear(float scale, float offset) {
        return new float[]{
                scale, 0, 0, 0, offset,
                0, scale, 0, 0, offset,
                0, 0, scale, 0, offset,
                0, 0, 0, 1, 0};
    }
}
