/*
 * Scrolls a RecyclerView to a position by animated smooth scrolling rather than an instant jump.
 */
package com.miui.gallery.widget.recyclerview

import androidx.recyclerview.widget.RecyclerView

object RecyclerViewUtils {
    fun scrollToPosition(recyclerView: RecyclerView, position: Int) {
        recyclerView.smoothScrollToPosition(position)
    }
}
