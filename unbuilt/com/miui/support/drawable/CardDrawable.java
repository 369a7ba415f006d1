/*
 * Builds on CardStateDrawable: draw first fills the rounded shape with fillPaint, then lets the
 * base draw its state-alpha layer over it using the same bounds and radii. Values enter either
 * through inflate, which reads attributes into fields, or through the state constructor, which
 * copies them out of a CardDrawableState via restoreFromConstantState. Both routes end in
 * syncCardState, which copies card and base fields into cardState. getConstantState hands that
 * object out, so any field change that is not followed by syncCardState is absent from copies.
 */
package com.miui.support.drawable;

import styleable.StyleableIds;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Card drawable that fills its shape with its own color beneath the base class's state overlay. It
 * adds inset padding, shape type and outline clipping. Every field it owns is mirrored into
 * cardState, so copies start from the same values.
 */
public class CardDrawable extends CardStateDrawable {
    private int fillColor;
    private int cardCornerRadius;
    private int insetBottom;
    private int insetLeft;
    private int insetRight;
    private int insetTop;
    /**
     * Defaults to true, so the outline follows the drawn path unless turned off.
     */
    private boolean clipToOutline = true;
    /**
     * Also carries the base drawable's fields, copied in by syncBaseConstantState, because
     * getConstantState returns this object instead of the state held by the base.
     */
    private CardDrawableState cardState;
    private final Paint fillPaint = new Paint();
    private final Rect paddingRect = new Rect();

    /**
     * The base constructor has already run refreshState. cardState keeps default values until
     * inflate or a sync fills it.
     */
    public CardDrawable() {
        this.cardState = new CardDrawableState();
    }

    /**
     * cardState is a new copy, so this drawable never writes into the state it was given.
     * Restoring must precede syncing, because the sync reads the fields that the restore sets.
     */
    public CardDrawable(CardDrawableState cardDrawableState, Resources resources) {
        super(cardDrawableState, resources);
        this.cardState = new CardDrawableState(cardDrawableState);
        restoreFromConstantState(cardDrawableState);
        syncCardState();
    }

    /**
     * Must run after every field change. Without it, drawables created from getConstantState start
     * from stale values.
     */
    private void syncCardState() {
        CardDrawableState cardDrawableState = this.cardState;
        cardDrawableState.fillColor = this.fillColor;
        cardDrawableState.cardCornerRadius = this.cardCornerRadius;
        cardDrawableState.insetLeft = this.insetLeft;
        cardDrawableState.insetTop = this.insetTop;
        cardDrawableState.insetRight = this.insetRight;
        cardDrawableState.insetBottom = this.insetBottom;
        cardDrawableState.shapeType = this.shapeType;
        cardDrawableState.clipToOutline = this.clipToOutline;
        syncBaseConstantState();
    }

    /**
     * Ends with setCornerRadiusAndShape, which replaces the base cornerRadius with the card
     * radius, so the fill and the overlay share one shape.
     */
    private void restoreFromConstantState(CardDrawableState cardDrawableState) {
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillColor = cardDrawableState.fillColor;
        this.insetLeft = cardDrawableState.insetLeft;
        this.insetRight = cardDrawableState.insetRight;
        this.insetTop = cardDrawableState.insetTop;
        this.insetBottom = cardDrawableState.insetBottom;
        this.cardCornerRadius = cardDrawableState.cardCornerRadius;
        this.shapeType = cardDrawableState.shapeType;
        this.clipToOutline = cardDrawableState.clipToOutline;
        // Holds the four inset widths, not a rectangle. They are reported only as padding; the
        // base's own insets, which shrink the bounds, change only through setPadding.
        this.paddingRect.set(this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
        this.fillPaint.setColor(this.fillColor);
        setCornerRadiusAndShape(this.cardCornerRadius, this.shapeType);
    }

    /**
     * Intrinsic width and height are not included, so cardState keeps whatever values it already
     * held for them.
     */
    private void syncBaseConstantState() {
        CardStateConstantState constantState = this.cardState;
        constantState.backgroundColor = this.backgroundColor;
        constantState.cornerRadius = this.cornerRadius;
        constantState.normalAlpha = this.normalAlpha;
        constantState.pressedAlpha = this.pressedAlpha;
        constantState.hoveredAlpha = this.hoveredAlpha;
        constantState.focusedAlpha = this.focusedAlpha;
        constantState.activatedAlpha = this.activatedAlpha;
        constantState.checkedAlpha = this.checkedAlpha;
        constantState.hoveredCheckedAlpha = this.hoveredCheckedAlpha;
    }

    /**
     * The fill goes first so the base's state layer blends over it. path is rebuilt again by the
     * base, with the same bounds and radii.
     */
    @Override
    public void draw(Canvas canvas) {
        if (isVisible()) {
            this.path.reset();
            this.path.addRoundRect(this.bounds, this.cornerRadii, Path.Direction.CW);
            canvas.drawPath(this.path, this.fillPaint);
        }
        super.draw(canvas);
    }

    /**
     * Copies made through this state are CardDrawable instances, not plain CardStateDrawable ones.
     */
    @Override
    public ConstantState getConstantState() {
        return this.cardState;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    /**
     * With clipping on, the outline is the path left by the last draw, which is empty before the
     * first draw. With clipping off, Drawable's default rectangle outline is used.
     */
    @Override
    public void getOutline(Outline outline) {
        if (!this.clipToOutline) {
            super.getOutline(outline);
        } else {
            outline.setPath(this.path);
        }
    }

    /**
     * Always returns true, even when all insets are 0.
     */
    @Override
    public boolean getPadding(Rect rect) {
        rect.set(this.paddingRect);
        return true;
    }

    @Override
    public void inflate(Resources resources, XmlPullParser xmlPullParser, AttributeSet attributeSet, Resources.Theme theme) throws IOException, XmlPullParserException {
        // Base attributes are read first. Card attributes then default to opaque black, no insets,
        // radius 0, shape 0 and clipping on.
        super.inflate(resources, xmlPullParser, attributeSet, theme);
        // Resolves theme references when a theme is given; otherwise it reads the attributes
        // without a theme.
        TypedArray obtainStyledAttributes = theme != null ? theme.obtainStyledAttributes(attributeSet, StyleableIds.cardDrawable, 0, 0) : resources.obtainAttributes(attributeSet, StyleableIds.cardDrawable);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillColor = obtainStyledAttributes.getColor(StyleableIds.cardDrawableBackgroundColor, Color.BLACK);
        this.insetLeft = obtainStyledAttributes.getDimensionPixelSize(StyleableIds.cardDrawableInsetLeft, 0);
        this.insetRight = obtainStyledAttributes.getDimensionPixelSize(StyleableIds.cardDrawableInsetRight, 0);
        this.insetTop = obtainStyledAttributes.getDimensionPixelSize(StyleableIds.cardDrawableInsetTop, 0);
        this.insetBottom = obtainStyledAttributes.getDimensionPixelSize(StyleableIds.cardDrawableInsetBottom, 0);
        this.cardCornerRadius = obtainStyledAttributes.getDimensionPixelSize(StyleableIds.cardDrawableCornerRadius, 0);
        this.shapeType = obtainStyledAttributes.getInteger(StyleableIds.cardDrawableShapeType, 0);
        this.clipToOutline = obtainStyledAttributes.getBoolean(StyleableIds.cardDrawableClipToOutline, true);
        this.paddingRect.set(this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
        this.fillPaint.setColor(this.fillColor);
        // This overwrites the corner radius the base read during super.inflate, so the card radius
        // wins.
        setCornerRadiusAndShape(this.cardCornerRadius, this.shapeType);
        // Syncing happens after every field has been assigned, so cardState matches what the
        // drawable will draw.
        syncCardState();
        obtainStyledAttributes.recycle();
    }

    /**
     * Extends the base state with the card fields. newDrawable copies this state, and the
     * CardDrawable constructor copies it once more.
     */
    public static final class CardDrawableState extends CardStateConstantState {
        int fillColor;
        boolean clipToOutline = true;
        int cardCornerRadius;
        int insetBottom;
        int insetLeft;
        int insetRight;
        int insetTop;
        int shapeType;

        public CardDrawableState() {
        }

        CardDrawableState(CardDrawableState cardDrawableState) {
            super(cardDrawableState);
            this.fillColor = cardDrawableState.fillColor;
            this.insetLeft = cardDrawableState.insetLeft;
            this.insetRight = cardDrawableState.insetRight;
            this.insetTop = cardDrawableState.insetTop;
            this.insetBottom = cardDrawableState.insetBottom;
            this.cardCornerRadius = cardDrawableState.cardCornerRadius;
            this.shapeType = cardDrawableState.shapeType;
            this.clipToOutline = cardDrawableState.clipToOutline;
        }

        /**
         * Reports that no configuration change affects drawables made from this state.
         */
        @Override
        public int getChangingConfigurations() {
            return 0;
        }

        @Override
        public Drawable newDrawable() {
            // A null Resources is passed straight through to the base constructor, which does not
            // use it.
            return new CardDrawable(new CardDrawableState(this), null);
        }

        @Override
        public Drawable newDrawable(Resources resources) {
            return new CardDrawable(new CardDrawableState(this), resources);
        }
    }
}
