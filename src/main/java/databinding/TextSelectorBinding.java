/*
 * Inflates pen_text_selector and exposes its top view both as the public parent field, which
 * callers fill with items, and through getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.miui.screenshot.R;

/** View binding of layout/pen_text_selector.xml; parent holds the items. */
public final class TextSelectorBinding implements ViewBinding {
    public final ViewGroup parent;

    private TextSelectorBinding(ViewGroup parent) {
        this.parent = parent;
    }

    public static TextSelectorBinding inflate(LayoutInflater inflater) {
        // The root comes back unattached and without parent layout params, so the caller places
        // it. The cast requires a ViewGroup top view.
        return new TextSelectorBinding((ViewGroup) inflater.inflate(R.layout.pen_text_selector, null, false));
    }

    @Override
    public View getRoot() {
        return parent;
    }
}
