/*
 * Supplies a view's outline by copying the outline of its background drawable and applying a fixed
 * alpha. The alpha comes either from a style attribute, defaulting to 1.0, or from the value
 * passed to of.
 */
package com.miui.support.cardview;

import styleable.StyleableIds;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import e.a_2;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
@a_2
public class BackgroundOutline extends ViewOutlineProvider {
    private float mAlpha;

    public BackgroundOutline(Context context, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(defStyleAttr, StyleableIds.backgroundOutline);
        mAlpha = a.getFloat(StyleableIds.backgroundOutlineAlpha, 1.0f);
        a.recycle();
    }

    private BackgroundOutline(float alpha) {
        this.mAlpha = alpha;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // Views with zero width or height get no outline changes. Detached views, and views
        // without a background, get only the alpha.
        if (view.getWidth() != 0 && view.getHeight() != 0) {
            if (view.isAttachedToWindow()) {
                Drawable background = view.getBackground();
                if (background != null) {
                    background.getOutline(outline);
                }
            }
            outline.setAlpha(mAlpha);
        }
    }

    /**
     * Returns a new provider with the given alpha. The alpha of the receiver plays no part.
     */
    public BackgroundOutline of(float alpha) {
        return new BackgroundOutline(alpha);
    }
}
