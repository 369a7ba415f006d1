/*
 * Spaces the items of a horizontal list: start before the first item, end after the last, between
 * on the leading side of every other item, and the same top and bottom on all.
 */
package com.miui.gallery.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Spacing of a horizontal list: before the first item, after the last, between items, above and below. */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int start;
    private final int end;
    private final int between;
    private final int top;
    private final int bottom;

    public SpacesItemDecoration(int start, int end, int between, int top, int bottom) {
        this.start = start;
        this.end = end;
        this.between = between;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With start 10, between 4 and end 12 over three items, the left and right offsets are 10
        // and 0, then 4 and 0, then 4 and 12. A single item gets both start and end, and a view
        // with no adapter position (-1) gets between.
        outRect.set(position == 0 ? start : between, top, position == state.getItemCount() - 1 ? end : 0, bottom);
    }
}
