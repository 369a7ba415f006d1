/*
 * Wraps the inflated pen_popup_privacy layout and exposes its top view, typed as ShadowLayout,
 * through getRoot. The constructor is private, so inflate is the only way to build one.
 */
package databinding;

import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import com.miui.gallery.editor.photo.penengine.ShadowLayout;
import com.miui.screenshot.R;

/** View binding of layout pen_popup_privacy. */
public final class PrivacyPopupBinding implements ViewBinding {
    private final ShadowLayout root;

    private PrivacyPopupBinding(ShadowLayout root) {
        this.root = root;
    }

    @Override
    public ShadowLayout getRoot() {
        return root;
    }

    public static PrivacyPopupBinding inflate(LayoutInflater inflater) {
        // The root is inflated with no parent and left unattached, so the caller must place it.
        // The cast fails if the layout's top view isn't a ShadowLayout.
        return new PrivacyPopupBinding((ShadowLayout) inflater.inflate(R.layout.pen_popup_privacy, null, false));
    }
}
