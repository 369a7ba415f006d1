/*
 * Lists a ShapeEntity's shape choices inside a shadowed popup and writes the user's pick back to
 * that entity. The entity's selectedIndex is the shared state. showAtLocation pushes it into the
 * adapter before each show. A click updates the adapter highlight, then the entity, then the
 * optional listener, then the tracker.
 */
package com.miui.gallery.editor.photo.penengine

import android.content.Context
import android.view.View
import com.miui.gallery.editor.photo.penengine.entity.ShapeEntity
import com.miui.gallery.widget.recyclerview.OnItemClickListener
import com.miui.gallery.widget.recyclerview.SpacesItemDecoration
import e3.ShapeAdapter
import i3.EditorTracker
import m2.DoodleData
import listview.RecyclerViewStyles
import res.Dimens
import x4.PopupShapeBinding

class ShapePopupWindow(
    context: Context,
    var shape: ShapeEntity,
    private val listener: ShapeSelectionListener?,
) : BaseShadowPopupWindow(context) {

    private val binding: PopupShapeBinding by lazy { PopupShapeBinding.inflate(layoutInflater) }
    private val adapter by lazy { ShapeAdapter(shape.doodleDataList, shape.selectedIndex) }
    private val itemClickListener: ShapeItemClickListener by lazy { ShapeItemClickListener() }

    /**
     * The binding and the adapter are created lazily, on their first use inside setupViews.
     */
    init {
        setContentView(binding.root)
        setupViews()
    }

    private fun setupViews() {
        adapter.setOnItemClickListener(itemClickListener.clickListener)
        // toInt truncates the spacing to whole pixels, so 10.6 px becomes 10.
        binding.recyclerView.addItemDecoration(
            SpacesItemDecoration(0, 0, context.resources.getDimension(Dimens.shapeItemSpacing).toInt(), 0, 0)
        )
        binding.recyclerView.adapter = adapter
        RecyclerViewStyles.applyDefaultStyle(binding.recyclerView)
    }

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        // shape is a public var whose selectedIndex can change while the popup is hidden, so the
        // highlight is re-synced before each show.
        adapter.setSelection(shape.selectedIndex)
        super.showAtLocation(parent, gravity, x, y)
    }

    interface ShapeSelectionListener {
        fun onShapeSelected(item: DoodleData, position: Int)
    }

    private inner class ShapeItemClickListener {
        val clickListener = OnItemClickListener { _, _, position ->
            adapter.setSelection(position)
            shape.selectedIndex = position
            // This is skipped when listener is null. The position indexes doodleDataList directly,
            // which matches because the adapter was built from that same list.
            listener?.onShapeSelected(shape.doodleDataList[position], position)
            EditorTracker.trackShapeSelected(position)
            false
        }
    }
}
