package com.miui.gallery.widget.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Click on a list item: the list, the item's view and its adapter position. */
public interface OnItemClickListener {
    boolean onItemClick(RecyclerView parent, View view, int position);
}
