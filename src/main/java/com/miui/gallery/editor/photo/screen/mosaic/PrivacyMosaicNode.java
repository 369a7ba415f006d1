/*
 * Records touch positions in one flat list and paints them as filled rectangles, each consecutive
 * pair of points giving two opposite corners. Positions arrive through onReceivePosition, the
 * paint's shader supplies the fill, and draw shifts the canvas by the display bitmap rect's
 * top-left corner before painting. Brush size, clear-mode and border calls are accepted but do
 * nothing.
 */
package com.miui.gallery.editor.photo.screen.mosaic;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;

import com.miui.gallery.editor.photo.screen.mosaic.shader.MosaicEntity;

import java.util.ArrayList;
import java.util.List;

public class PrivacyMosaicNode extends MosaicNode {
    private MosaicEntity.TYPE mCurrentMosaicType;
    private Paint mPaint;
    private List<PointF> mPointFList = new ArrayList<>();

    private void initPaint() {
        this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        RectF rectF = new RectF();
        // Points are stored in pairs: each pair gives opposite corners of a rectangle
        for (int i = 0; i + 1 < this.mPointFList.size(); i += 2) {
            canvas.save();
            // The shift is undone by restore for each rectangle, so offsets never pile up across
            // loop passes.
            canvas.translate(-this.mDisplayBitmapRect.left, -this.mDisplayBitmapRect.top);
            // For example, points (10,20) then (50,80) give the rectangle left 10, top 20, right
            // 50, bottom 80.
            rectF.set(this.mPointFList.get(i).x, this.mPointFList.get(i).y, this.mPointFList.get(i + 1).x, this.mPointFList.get(i + 1).y);
            canvas.drawRect(rectF, this.mPaint);
            canvas.restore();
        }
    }

    @Override
    public void getBorderRectF(RectF rectF) {
    }

    public int getCount() {
        // Integer division, so five points count as 2 and the unpaired last point is left out, as
        // in draw.
        return this.mPointFList.size() / 2;
    }

    public MosaicEntity.TYPE getCurrentMosaicType() {
        return this.mCurrentMosaicType;
    }

    @Override
    protected void init() {
        initPaint();
    }

    @Override
    protected void onReceivePosition(float x, float y, boolean isEnd) {
        this.mPointFList.add(new PointF(x, y));
    }

    @Override
    public void setClearPaint(boolean clear) {
    }

    @Override
    public void setMosaicType(MosaicEntity.TYPE type) {
        this.mCurrentMosaicType = type;
    }

    @Override
    public void setPaintSize(float size) {
    }

    public void setPointFList(List<PointF> pointFList) {
        // Keeps the caller's list object itself, so later changes to it show up in draw and
        // getCount.
        this.mPointFList = pointFList;
    }

    @Override
    public void setShader(Shader shader) {
        // Needs init to have run first, since mPaint is created there.
        this.mPaint.setShader(shader);
    }
}
