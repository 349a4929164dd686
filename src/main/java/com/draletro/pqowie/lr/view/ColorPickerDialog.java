/*
 * Builds one swatch view per COLORS entry in the palette grid, in array order. Every change (a
 * swatch click, the alpha slider, the first show) goes through pick, which stores mColor, fills
 * the preview and redraws every swatch's frame. mColor is thus the single current value that the
 * ensure button hands to the listener. setColor and setOnColorListener belong before the dialog is
 * shown, since onCreateView reads mColor for the slider and the first pick.
 */
package com.draletro.pqowie.lr.view;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.draletro.pqowie.lr.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * Picks a colour from a fixed palette. The preview shows the chosen colour and its swatch is
 * framed; "确定" reports it to the listener. With alpha enabled a slider also sets the alpha,
 * otherwise colours are opaque.
 */
public class ColorPickerDialog extends DialogFragment {

    /**
     * Order matters: pick frames palette child i by COLORS[i], so the palette must hold exactly
     * these swatches in this order.
     */
    private static final int[] COLORS = {
            Color.BLACK, Color.WHITE, 0xFF9E9E9E, 0xFFF44336, 0xFFFF9800, 0xFFFFEB3B,
            0xFF4CAF50, 0xFF00BCD4, 0xFF2196F3, 0xFF9C27B0, 0xFFE91E63, 0xFF795548
    };

    /**
     * Final and set only by the constructor, so a dialog never switches between alpha mode and
     * opaque mode.
     */
    private final boolean mAlphaEnabled;
    private int mColor = Color.BLACK;
    private OnColorListener mListener;
    private View mPreview;
    private GridLayout mPalette;

    public interface OnColorListener {
        void onEnsure(int color);
    }

    /**
     * Used by the framework when it re-creates the dialog; alpha is disabled.
     */
    public ColorPickerDialog() {
        this(false);
    }

    public ColorPickerDialog(boolean alphaEnabled) {
        mAlphaEnabled = alphaEnabled;
        setStyle(STYLE_NO_TITLE, 0);
    }

    public ColorPickerDialog setColor(int color) {
        // Forcing the top byte keeps colours opaque when alpha is off, so 0x00F44336 becomes
        // 0xFFF44336.
        mColor = mAlphaEnabled ? color : color | 0xFF000000;
        return this;
    }

    public ColorPickerDialog setOnColorListener(OnColorListener listener) {
        mListener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_color_picker, container, false);
        mPreview = view.findViewById(R.id.color_picker_preview);
        mPalette = view.findViewById(R.id.color_picker_palette);
        // Swatches are 36 dp with 4 dp margins, converted to pixels for the device density.
        int size = QMUIDisplayHelper.dp2px(getContext(), 36);
        int margin = QMUIDisplayHelper.dp2px(getContext(), 4);
        for (int color : COLORS) {
            View swatch = new View(getContext());
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            swatch.setLayoutParams(params);
            // A swatch keeps the current alpha; without alpha that is always opaque.
            swatch.setOnClickListener(v -> pick((mColor & 0xFF000000) | (color & 0x00FFFFFF)));
            mPalette.addView(swatch);
        }
        if (mAlphaEnabled) {
            SeekBar alpha = view.findViewById(R.id.color_picker_alpha);
            alpha.setVisibility(View.VISIBLE);
            // Color.alpha gives a value from 0 to 255, so the slider starts at the alpha of the
            // given colour.
            alpha.setProgress(Color.alpha(mColor));
            alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The progress becomes the top byte and the RGB stays the same, so progress
                    // 128 on 0xFFF44336 gives 0x80F44336.
                    pick((progress << 24) | (mColor & 0x00FFFFFF));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
        view.findViewById(R.id.color_picker_cancel).setOnClickListener(v -> dismiss());
        // Dismisses whether or not a listener was set, while cancel dismisses without reporting
        // anything.
        view.findViewById(R.id.color_picker_ensure).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onEnsure(mColor);
            }
            dismiss();
        });
        // Runs after the swatches are added, because pick styles palette children by index; it
        // frames the swatch of the starting colour.
        pick(mColor);
        return view;
    }

    /**
     * Makes the colour current: shows it in the preview and frames the swatch of the same hue.
     */
    private void pick(int color) {
        mColor = color;
        mPreview.setBackgroundColor(color);
        for (int i = 0; i < COLORS.length; i++) {
            // Only RGB is compared, so a swatch stays framed while the slider changes alpha, and a
            // colour missing from the palette frames none.
            boolean selected = (COLORS[i] & 0x00FFFFFF) == (color & 0x00FFFFFF);
            GradientDrawable background = new GradientDrawable();
            background.setColor(COLORS[i]);
            // The match gets a 3 dp dark frame and the others a 1 dp light frame; a new drawable
            // per swatch keeps each frame independent.
            background.setStroke(QMUIDisplayHelper.dp2px(getContext(), selected ? 3 : 1), selected ? 0xFF333333 : 0xFFDDDDDD);
            mPalette.getChildAt(i).setBackground(background);
        }
    }
}
