package com.miui.gallery.editor.photo.screen.mosaic;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Shader;

import com.miui.gallery.editor.photo.screen.mosaic.shader.MosaicEntity;

/**
 * A mosaic drawing: receives positions and paints them with a mosaic shader, shifted by the
 * displayed bitmap's rect. init() runs when the node is made.
 */
public abstract class MosaicNode {
    protected final RectF mDisplayBitmapRect = new RectF();

    protected MosaicNode() {
        init();
    }

    public abstract void draw(Canvas canvas);

    public abstract void getBorderRectF(RectF rectF);

    protected abstract void init();

    protected abstract void onReceivePosition(float x, float y, boolean isEnd);

    public abstract void setClearPaint(boolean clear);

    public abstract void setMosaicType(MosaicEntity.TYPE type);

    public abstract void setPaintSize(float size);

    public abstract void setShader(Shader shader);
}
