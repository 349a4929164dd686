package com.zero.magicshow.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MagicShow image-effects library: a transparent overlay holding picture and
 * text stickers. One finger drags the touched sticker unless the view is locked; the selected
 * sticker gets a frame on screen only. Stickers are added through StickerUtils.
 */
public class StickerView extends View {

    private final List<Sticker> mStickers = new ArrayList<>();
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Sticker mSelected;
    private float mLastX;
    private float mLastY;
    private volatile boolean mLocked;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mFramePaint.setColor(Color.WHITE);
    }

    public boolean isLocked() {
        return mLocked;
    }

    /**
     * A locked view ignores touches and shows no selection frame.
     */
    public void setLocked(boolean locked) {
        mLocked = locked;
        invalidate();
    }

    /**
     * Returns a transparent bitmap of the view's size with all stickers drawn. Safe to call from a
     * worker thread once the view is laid out.
     */
    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        drawStickers(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Adds a sticker on top and selects it: a picture when bitmap is set, otherwise the text drawn
     * with paint. bounds is the sticker's place in view coordinates.
     */
    void addSticker(Bitmap bitmap, String text, Paint paint, RectF bounds) {
        synchronized (mStickers) {
            mSelected = new Sticker(bitmap, text, paint, bounds);
            mStickers.add(mSelected);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStickers(canvas);
        synchronized (mStickers) {
            if (mSelected != null && !mLocked) {
                canvas.drawRect(mSelected.bounds, mFramePaint);
            }
        }
    }

    private void drawStickers(Canvas canvas) {
        synchronized (mStickers) {
            for (Sticker sticker : mStickers) {
                if (sticker.bitmap != null) {
                    canvas.drawBitmap(sticker.bitmap, null, sticker.bounds, mBitmapPaint);
                } else {
                    float baseline = sticker.bounds.top - sticker.paint.getFontMetrics().ascent;
                    canvas.drawText(sticker.text, sticker.bounds.left, baseline, sticker.paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLocked) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                synchronized (mStickers) {
                    // The topmost sticker under the finger is selected and brought to the front.
                    mSelected = null;
                    for (int i = mStickers.size() - 1; i >= 0; i--) {
                        if (mStickers.get(i).bounds.contains(x, y)) {
                            mSelected = mStickers.remove(i);
                            mStickers.add(mSelected);
                            break;
                        }
                    }
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                return mSelected != null;
            case MotionEvent.ACTION_MOVE:
                if (mSelected != null && event.getPointerCount() == 1) {
                    synchronized (mStickers) {
                        mSelected.bounds.offset(x - mLastX, y - mLastY);
                    }
                    invalidate();
                }
                mLastX = x;
                mLastY = y;
                return true;
            default:
                return true;
        }
    }

    private static class Sticker {
        final Bitmap bitmap;
        final String text;
        final Paint paint;
        final RectF bounds;

        Sticker(Bitmap bitmap, String text, Paint paint, RectF bounds) {
            this.bitmap = bitmap;
            this.text = text;
            this.paint = paint;
            this.bounds = bounds;
        }
    }
}
