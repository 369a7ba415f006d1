/*
 * Inflates text_style_panel_content and finds the text style controls once: a spacer, a colour
 * bar, an opacity bar, three alignment buttons and two toggles. inflate can attach the root to the
 * given parent; otherwise the caller places it. Callers attach listeners through these fields.
 */
package textbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.viewbinding.ViewBinding;

import com.miui.screenshot.R;
import com.miui.screenshot.base.widget.ColorSeekBar;

/** Binding of layout text_style_panel_content: the text style panel's controls. */
public final class ContentBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final View spacer;
    public final ColorSeekBar colorSeekBar;
    public final SeekBar opacitySeekBar;
    public final ImageView alignLeftButton;
    public final ImageView alignCenterButton;
    public final ImageView alignRightButton;
    public final View styleToggle;
    public final View effectToggle;

    /**
     * Every field is found by id here and is null if the layout lacks that id.
     */
    private ContentBinding(LinearLayout rootView) {
        this.rootView = rootView;
        spacer = rootView.findViewById(R.id.text_style_spacer);
        colorSeekBar = rootView.findViewById(R.id.text_style_color_bar);
        opacitySeekBar = rootView.findViewById(R.id.text_style_opacity_bar);
        alignLeftButton = rootView.findViewById(R.id.text_style_align_left);
        alignCenterButton = rootView.findViewById(R.id.text_style_align_center);
        alignRightButton = rootView.findViewById(R.id.text_style_align_right);
        styleToggle = rootView.findViewById(R.id.text_style_style_toggle);
        effectToggle = rootView.findViewById(R.id.text_style_effect_toggle);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent gives the root correct layout params without attaching it, so only the
        // addView below attaches it.
        View root = inflater.inflate(R.layout.text_style_panel_content, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        // The cast fails unless the layout's top view is a LinearLayout.
        return new ContentBinding((LinearLayout) root);
    }
}
