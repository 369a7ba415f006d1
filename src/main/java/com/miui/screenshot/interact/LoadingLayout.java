/*
 * Shows a background overlay with a centered spinner image that turns continuously while the view
 * is visible. The constructor builds the image and a one-second, linear, endlessly repeating
 * rotation animator once, and later calls only start or end that same animator.
 * onVisibilityChanged starts or stops it as visibility changes, and onDetachedFromWindow stops it
 * when the view leaves the window. The isRunning checks make repeated start or stop calls do
 * nothing.
 */
package com.miui.screenshot.interact;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.screenshot.R;

public class LoadingLayout extends FrameLayout {
    private ImageView loadingImage;
    private ObjectAnimator rotationAnimator;

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    private void setupViews() {
        setBackgroundColor(getContext().getColor(R.color.rich_editor_loading_bg));
        // LayoutParams sizes are in pixels, so the spinner is 114 px square on every screen
        // density, centered in the frame.
        LayoutParams params = new LayoutParams(114, 114);
        params.gravity = Gravity.CENTER;
        loadingImage = new ImageView(getContext());
        loadingImage.setImageDrawable(getContext().getDrawable(R.drawable.progress_bar));
        addView(loadingImage, params);
        // The animator targets loadingImage, so it can only be built after the image exists.
        setupAnimator();
    }

    private void setupAnimator() {
        // 定义旋转动画
        rotationAnimator = ObjectAnimator.ofFloat(loadingImage, "rotation", 0f, 360f);
        rotationAnimator.setDuration(1000); // 设置动画时长为1秒
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE); // 无限循环
        // With RESTART, each cycle jumps from 360 back to 0 degrees, which looks the same, so the
        // spin shows no seam.
        rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
    }

    public void stopRotation() {
        if (rotationAnimator != null && rotationAnimator.isRunning()) {
            // end() sets the final value of 360 degrees, so the image stops upright rather than at
            // a random angle.
            rotationAnimator.end();
        }
    }

    public void startRotation() {
        // Without this check, a second call would restart the spin from 0 degrees and make it
        // jerk.
        if (rotationAnimator != null && !rotationAnimator.isRunning()) {
            rotationAnimator.start();
        }
    }

    /**
     * Attaching again brings the spin back through onVisibilityChanged.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRotation();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This callback also fires when an ancestor changes visibility, so the spinner halts when
        // any parent is hidden.
        if (visibility == VISIBLE) {
            startRotation();
        } else {
            stopRotation();
        }
    }
}
