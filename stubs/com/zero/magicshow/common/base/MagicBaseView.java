package com.zero.magicshow.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the MagicShow image-effects library: the base of its picture views. The library
 * draws through OpenGL; the stand-in is a plain ImageView.
 */
public class MagicBaseView extends ImageView {

    /**
     * How the picture is scaled into the view. Each name matches an ImageView.ScaleType.
     */
    public enum ScaleType {
        FIT_XY
    }

    public MagicBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
