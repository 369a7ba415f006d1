// Stand-in for the system UI library's blur helper (miuix.view.MiuiBlurUiHelper). It keeps a view's
// blur support, enable and apply state: blur applies while it is supported, enabled and asked for.
// When blur comes on it asks its callback for the blur params, then tells it the applied state; each
// change of state reaches the callback. Drawing the blurred backdrop is the compositor's job, not done here.
package miuix.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import miuix.theme.token.BlurToken;

public class MiuiBlurUiHelper {
    public interface BlurStateCallback {
        void onBlurApplyStateChanged(boolean applyBlur);

        void onBlurEnableStateChanged(boolean enableBlur);

        void onCreateBlurParams(MiuiBlurUiHelper blurUiHelper);
    }

    private final View mView;
    private final BlurStateCallback mCallback;
    private boolean mSupportBlur;
    private boolean mEnableBlur;
    private boolean mRequestBlur;
    private boolean mApplyBlur;
    private int mBlendColor;
    private int mBlendMode;
    private int mCornerRadius;

    public MiuiBlurUiHelper(Context context, View view, boolean enableBlur, BlurStateCallback callback) {
        mView = view;
        mEnableBlur = enableBlur;
        mCallback = callback;
    }

    /** The blend colour laid over the view's own background colour, when it has one, by the blend mode. */
    public static int getFinalBlendColorForViewByBackgroundColor(Context context, Drawable background, int blendColor) {
        return getFinalBlendColorForViewByBackgroundColor(context, background, blendColor,
                BlurToken.BlendMode.Light.DEFAULT);
    }

    public static int getFinalBlendColorForViewByBackgroundColor(Context context, Drawable background,
            int blendColor, int blendMode) {
        if (!(background instanceof ColorDrawable)) {
            return blendColor;
        }
        // DEFAULT, source over, is the only mode there is.
        return ColorUtils.compositeColors(blendColor, ((ColorDrawable) background).getColor());
    }

    public void setBlurParams(int blendColor, int blendMode, int cornerRadius) {
        mBlendColor = blendColor;
        mBlendMode = blendMode;
        mCornerRadius = cornerRadius;
        if (mApplyBlur) {
            mView.invalidate();
        }
    }

    public void applyBlur(boolean blur) {
        mRequestBlur = blur;
        updateApplyState();
    }

    public boolean isApplyBlur() {
        return mApplyBlur;
    }

    public boolean isEnableBlur() {
        return mEnableBlur;
    }

    public boolean isSupportBlur() {
        return mSupportBlur;
    }

    public void setEnableBlur(boolean enableBlur) {
        if (mEnableBlur != enableBlur) {
            mEnableBlur = enableBlur;
            mCallback.onBlurEnableStateChanged(enableBlur);
            updateApplyState();
        }
    }

    public void setSupportBlur(boolean supportBlur) {
        mSupportBlur = supportBlur;
        updateApplyState();
    }

    /** The theme may have changed: while blur applies, its params are made again. */
    public void onConfigChanged() {
        if (mApplyBlur) {
            mCallback.onCreateBlurParams(this);
        }
    }

    private void updateApplyState() {
        boolean apply = mSupportBlur && mEnableBlur && mRequestBlur;
        if (apply == mApplyBlur) {
            return;
        }
        if (apply) {
            mCallback.onCreateBlurParams(this);
        }
        mApplyBlur = apply;
        mCallback.onBlurApplyStateChanged(apply);
        mView.invalidate();
    }
}
