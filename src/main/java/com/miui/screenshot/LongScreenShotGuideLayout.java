/*
 * Positions a guide image and a guide text beside a screenshot region, sizing the image to the
 * region's height, and fades both together. The two child views and the gap are looked up once
 * after inflation, so updateGuidePosition and fadeGuide work only after onFinishInflate and with a
 * drawable already set on the image.
 */
package com.miui.screenshot;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class LongScreenShotGuideLayout extends FrameLayout {

    private TextView guideTextView;
    private ImageView guideImageView;
    private int guideGap;

    public LongScreenShotGuideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LongScreenShotGuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LongScreenShotGuideLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void updateGuidePosition(Rect screenShotRegion, int parentWidth) {
        // A horizontal offset despite its name: with parentWidth 1080, left 200 and gap 20 it is
        // -(1080 - 200 + 20) = -900.
        int imageViewRight = -(parentWidth - screenShotRegion.left + guideGap);
        int imageViewTop = screenShotRegion.top;
        guideImageView.setTranslationX(imageViewRight);
        guideImageView.setTranslationY(imageViewTop);
        Drawable imageViewDrawable = guideImageView.getDrawable();
        Rect bounds = imageViewDrawable.getBounds();
        ViewGroup.LayoutParams imageViewLp = guideImageView.getLayoutParams();
        imageViewLp.height = screenShotRegion.height();
        // Keeps 0.4 of the drawable's aspect ratio at the region's height: bounds 100x200 and
        // height 600 give 100 * 0.4 / 200 * 600 = 120.
        imageViewLp.width = (int) (bounds.width() * 0.4f / bounds.height() * imageViewLp.height);
        guideImageView.setLayoutParams(imageViewLp);
        if (imageViewDrawable instanceof Animatable) {
            ((Animatable) imageViewDrawable).start();
        }
        // Text width is limited to the space left after the image and two gaps: 1080 - 900 - 120 -
        // 40 = 20 with the numbers above.
        guideTextView.setMaxWidth(parentWidth + imageViewRight - imageViewLp.width - guideGap * 2);
        // Places the text one gap past the image's width: -900 - 120 - 20 = -1040.
        guideTextView.setTranslationX(imageViewRight - imageViewLp.width - guideGap);
        guideTextView.setTranslationY(imageViewTop);
    }

    public void fadeGuide(float alpha) {
        // Clearing the listener drops any listener an earlier animation left on the view's shared
        // animator.
        guideTextView.animate().alpha(alpha).setDuration(150).setListener(null).start();
        guideImageView.animate().alpha(alpha).setDuration(150).setListener(null).start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        guideTextView = findViewById(R.id.guide_textview);
        guideImageView = findViewById(R.id.guide_imageview);
        guideGap = getResources().getDimensionPixelSize(R.dimen.long_screenshot_guide_gap);
    }
}
