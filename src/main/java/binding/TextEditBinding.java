/*
 * Inflates the text style colour indicator layout detached and wraps its root, so the caller can
 * add the indicator wherever it needs it.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.miui.screenshot.R;

/** Binding of layout text_style_color_indicator: its root is the round colour indicator. */
public final class TextEditBinding implements ViewBinding {
    private final View rootView;

    private TextEditBinding(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static TextEditBinding inflate(LayoutInflater inflater) {
        // With a null parent, the view comes back unattached.
        return new TextEditBinding(inflater.inflate(R.layout.text_style_color_indicator, null, false));
    }
}
