/*
 * Shows a particle animation view over the editor's cropped bitmap area and removes it when
 * stopped. startOCRAnimation creates the view once, detaches it from any earlier parent, sizes and
 * offsets it to the crop display rect, adds it to the editor's parent and then starts the
 * full-screen animation. stopOCRAnim ends the animation and detaches the view. The same view
 * instance is reused across runs.
 */
package com.miui.gallery.editor.photo.screen.mosaic;

import android.content.Context;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.miui.gallery.editor.photo.screen.home.ScreenEditorView;

public class OCRAnimManager {
    private static final String TAG = "OCRAnimManager";
    private Context mContext;
    private ScreenEditorView mEditorView;
    private OCRParticleView mOCRAnimView;

    public OCRAnimManager(Context context, ScreenEditorView mEditorView) {
        this.mContext = context;
        this.mEditorView = mEditorView;
    }

    private void removeOCRAnimView() {
        if (this.mOCRAnimView != null) {
            ViewGroup viewGroup = (ViewGroup) this.mOCRAnimView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(this.mOCRAnimView);
            }
        }
    }

    public void startOCRAnimation() {
        if (this.mOCRAnimView == null) {
            this.mOCRAnimView = new OCRParticleView(this.mContext);
        }
        // Detaching first is needed because Android throws when adding a view that already has a
        // parent, as happens on a second start.
        removeOCRAnimView();
        RectF bitmapCropDisplayRect = this.mEditorView.getBitmapCropDisplayRect();
        if (bitmapCropDisplayRect == null) {
            // With no crop rect, the view stays created but unattached and no animation runs.
            return;
        }
        Log.d(TAG, "startOCRAnimation: " + bitmapCropDisplayRect);
        // Width and height are truncated to whole pixels, so a 300.7-wide rect gives 300.
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams((int) bitmapCropDisplayRect.width(), (int) bitmapCropDisplayRect.height());
        // A null context falls back to left-to-right margins.
        if (this.mContext == null || this.mContext.getResources().getConfiguration().getLayoutDirection() != View.LAYOUT_DIRECTION_RTL) {
            marginLayoutParams.setMargins((int) bitmapCropDisplayRect.left, (int) bitmapCropDisplayRect.top, 0, 0);
        } else {
            // Right-to-left layout: mirror the horizontal offset
            marginLayoutParams.setMargins(0, (int) bitmapCropDisplayRect.top, (int) bitmapCropDisplayRect.left, 0);
        }
        ((ViewGroup) this.mEditorView.getParent()).addView(this.mOCRAnimView, new RelativeLayout.LayoutParams(marginLayoutParams));
        // Raises the overlay above its siblings so it draws on top of the editor view.
        this.mOCRAnimView.bringToFront();
        // Posting defers the start until after addView has returned and the current UI message is
        // done.
        this.mOCRAnimView.post(new Runnable() {
            @Override
            public final void run() {
                OCRAnimManager.this.mOCRAnimView.animFullScreenStart(true);
            }
        });
    }

    public void stopOCRAnim() {
        if (this.mOCRAnimView == null) {
            return;
        }
        // The animation is ended before the view is detached; a stop before any start returns
        // early.
        this.mOCRAnimView.animEnd();
        removeOCRAnimView();
    }
}
