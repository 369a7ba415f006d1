/*
 * Inflates the text panel label layout, whose root is itself a TextView, so getRoot and label hand
 * out the same view.
 */
package binding;

import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.miui.screenshot.R;

/** Binding of layout text_style_panel_label: a text panel's label. */
public final class TextPanelBinding implements ViewBinding {
    private final TextView rootView;
    public final TextView label;

    private TextPanelBinding(TextView rootView) {
        this.rootView = rootView;
        this.label = rootView;
    }

    @Override
    public TextView getRoot() {
        return rootView;
    }

    public static TextPanelBinding inflate(LayoutInflater inflater) {
        // The cast needs the layout's root element to be a TextView; the view is returned
        // unattached.
        return new TextPanelBinding((TextView) inflater.inflate(R.layout.text_style_panel_label, null, false));
    }
}
