/*
 * Inflates pen_brush_panel and finds its alpha and size seek bars and their labels once. Callers
 * attach listeners to the bars and update the labels through these fields.
 */
package penbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.miui.screenshot.R;

/** View binding of layout/pen_brush_panel.xml. */
public final class BrushPanelBinding implements ViewBinding {
    private final View rootView;
    public final SeekBar alphaSeekBar;
    public final TextView alphaLabel;
    public final SeekBar sizeSeekBar;
    public final TextView sizeLabel;

    private BrushPanelBinding(View rootView) {
        this.rootView = rootView;
        // Each lookup gives null if the layout lacks that id, and the lookups are never repeated.
        this.alphaSeekBar = rootView.findViewById(R.id.brush_alpha_seek_bar);
        this.alphaLabel = rootView.findViewById(R.id.brush_alpha_label);
        this.sizeSeekBar = rootView.findViewById(R.id.brush_size_seek_bar);
        this.sizeLabel = rootView.findViewById(R.id.brush_size_label);
    }

    public static BrushPanelBinding inflate(LayoutInflater inflater) {
        // The root is returned unattached, so the caller adds it to a container.
        return new BrushPanelBinding(inflater.inflate(R.layout.pen_brush_panel, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
