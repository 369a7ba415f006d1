/*
 * Lists a TextEntity's bubbleList inside a shadowed popup and keeps the entity's selectedIndex in
 * step with the user's choice. Before each show, the adapter highlight is reset from
 * selectedIndex. A click updates the highlight, then the entity, then the optional listener, then
 * the tracker. Unlike the shape popup, it passes the listener the adapter's item rather than
 * indexing the entity's list.
 */
package com.miui.gallery.editor.photo.penengine

import android.content.Context
import android.view.View
import com.miui.gallery.editor.photo.core.imports.text.TextConfig
import com.miui.gallery.editor.photo.penengine.entity.TextEntity
import com.miui.gallery.widget.recyclerview.OnItemClickListener
import com.miui.gallery.widget.recyclerview.SpacesItemDecoration
import i3.EditorTracker
import j3.TextBubbleAdapter
import listview.RecyclerViewStyles
import res.Dimens
import x4.PopupTextBinding

class TextPopupWindow(
    context: Context,
    var text: TextEntity,
    val listener: TextSelectionListener?,
) : BaseShadowPopupWindow(context) {

    private val binding: PopupTextBinding by lazy { PopupTextBinding.inflate(layoutInflater) }
    /**
     * Built on first use, with the bubble list and selection as they are at that moment.
     */
    private val adapter by lazy { TextBubbleAdapter(context, text.bubbleList, text.selectedIndex) }
    private val itemClickListener: TextItemClickListener by lazy { TextItemClickListener() }

    init {
        setContentView(binding.root)
        setupViews()
    }

    private fun setupViews() {
        adapter.setOnItemClickListener(itemClickListener.clickListener)
        binding.recyclerView.adapter = adapter
        // getDimensionPixelSize rounds to whole pixels, so 10.6 px becomes 11, and it keeps any
        // nonzero size at least 1 px.
        binding.recyclerView.addItemDecoration(
            SpacesItemDecoration(
                0,
                0,
                context.resources.getDimensionPixelSize(Dimens.textItemSpacing),
                0,
                0
            )
        )
        RecyclerViewStyles.applyDefaultStyle(binding.recyclerView)
    }

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        // The entity's selectedIndex may have changed from outside while the popup was hidden, so
        // the highlight is reset before showing.
        adapter.setSelection(text.selectedIndex)
        super.showAtLocation(parent, gravity, x, y)
    }

    interface TextSelectionListener {
        fun onTextSelected(item: TextConfig, position: Int)
    }

    private inner class TextItemClickListener {
        val clickListener = OnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // The item is read before the highlight moves. A null listener simply skips the
            // callback.
            adapter.setSelection(position)
            text.selectedIndex = position
            listener?.onTextSelected(item, position)
            EditorTracker.trackTextSelected(position)
            true
        }
    }
}
