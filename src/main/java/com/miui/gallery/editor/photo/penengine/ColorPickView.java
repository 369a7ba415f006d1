/*
 * A horizontal row of colour swatches built from a resource colour array. The constructor makes
 * one ColorSelectView per colour, so child i always shows colors[i], and setColor relies on that
 * order to check the matching swatch. A tap checks that swatch, then reports it to the one
 * listener as a ColorChangeEvent. A colour set from code is stored and checked but not reported.
 */
package com.miui.gallery.editor.photo.penengine;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import res.Dimens;
import res.IntArrays;

/** A row of ColorSelectViews over the picker's colour array: a tap checks that swatch and reports its colour. */
public class ColorPickView extends LinearLayout {
    private final int[] colors;
    /**
     * getColor returns white until a tap or setColor; no swatch is checked before then.
     */
    private int color = Color.WHITE;
    private OnColorChangeListener listener;

    public ColorPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        colors = getResources().getIntArray(IntArrays.colorPickerColors);
        int size = getResources().getDimensionPixelSize(Dimens.colorSwatchSize);
        for (int swatchColor : colors) {
            ColorSelectView swatch = new ColorSelectView(context);
            swatch.setColor(swatchColor);
            swatch.setOnClickListener(v -> {
                setColor(swatchColor);
                if (listener != null) {
                    listener.onColorChanged(new ColorChangeEvent(swatchColor));
                }
            });
            LayoutParams params = new LayoutParams(size, size);
            // A fifth of the swatch size on each side: for a 40 px swatch that is 8 px, so each
            // swatch takes 56 px of the row.
            params.setMargins(size / 5, size / 5, size / 5, size / 5);
            addView(swatch, params);
        }
    }

    public int getColor() {
        return color;
    }

    /** Checks the swatch of this colour, if the picker has one. */
    public void setColor(int color) {
        // A colour not in the array is still stored, and all swatches end up unchecked; if the
        // array repeats a colour, every copy is checked.
        this.color = color;
        for (int i = 0; i < colors.length; i++) {
            ((ColorSelectView) getChildAt(i)).setCheck(colors[i] == color);
        }
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    public interface OnColorChangeListener {
        void onColorChanged(ColorChangeEvent event);
    }

    public static final class ColorChangeEvent {
        private final int color;

        public ColorChangeEvent(int color) {
            this.color = color;
        }

        public int getColor() {
            return color;
        }
    }
}
