/*
 * Builds a mosaic settings panel made of a row of style image views and a size seek bar, both
 * editing one shared MosaicEntity2. Construction loads the mosaic list from the screen mosaic
 * provider onto the entity, decides whether the first style view is shown, labels the views, marks
 * the selected style and sets the size range. Only after that does it attach the seek listener.
 * Style clicks and size drags write into the entity and notify the optional listener, and an
 * assigned size popup follows the drag.
 */
package com.miui.gallery.editor.photo.penengine

import com.miui.gallery.editor.photo.widgets.PaintSizePopupWindow
import container.PopupContainer
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.core.view.children
import com.miui.gallery.R
import com.miui.gallery.editor.photo.penengine.entity.MosaicEntity2
import com.miui.gallery.editor.photo.screen.core.ScreenProviderManager
import com.miui.gallery.editor.photo.screen.mosaic.ScreenMosaicProvider
import penbinding.MosaicPanelBinding

class MosaicPanel(
    private val context: Context,
    var mosaic: MosaicEntity2,
    val listener: MosaicPanelListener?,
    private val pop: PopupContainer
) {
    val binding: MosaicPanelBinding by lazy { createBinding() }
    private val toolHandlers: MosaicToolHandlers by lazy { createToolHandlers() }
    private val sizeFormatter: MosaicSizeFormatter by lazy { createSizeFormatter() }

    var popup: PaintSizePopupWindow? = null
    /**
     * Records whether the first style view is shown. When it is not, click handling subtracts one
     * from view indices so that styleIndex counts visible views.
     */
    private var firstVisible = false

    /**
     * The tools, including the seek bar progress, are bound before the seek listener is attached,
     * so init triggers no size callbacks.
     */
    init {
        bindTools()
        bindSeekBar()
    }

    private fun createBinding(): MosaicPanelBinding =
        MosaicPanelBinding.inflate(LayoutInflater.from(context))

    private fun createToolHandlers(): MosaicToolHandlers =
        MosaicToolHandlers()

    private fun createSizeFormatter(): MosaicSizeFormatter =
        MosaicSizeFormatter()

    private fun bindSeekBar() {
        binding.sizeSeekBar.setOnSeekBarChangeListener(toolHandlers.seekListener)
    }

    private fun bindTools() {
        val provider = ScreenProviderManager.INSTANCE.getProvider(ScreenMosaicProvider::class.java)
        val mosaics = ArrayList(provider.list())
        // The entity keeps its own copy of the provider's list.
        mosaic.mosaicList = mosaics
        binding.parent.children.filter { it.isImageView() }.forEachIndexed { index, view ->
            if (mosaics.isEmpty()) {
                view.visibility = View.GONE
            }
            when (index) {
                0 -> {
                    view.contentDescription = context.getString(R.string.mosaic_all_description)
                    if (mosaics.isNotEmpty()) {
                        val path = mosaics.first().name
                        // The first view is hidden when the first entry's name starts with "02".
                        // The remaining views then shift down one slot in the visible index.
                        if (path.startsWith("02")) {
                            view.visibility = View.GONE
                            firstVisible = false
                        } else {
                            view.visibility = View.VISIBLE
                            firstVisible = true
                        }
                    }
                }
                else -> view.contentDescription = context.getString(R.string.mosaic_index_description, index)
            }
        }
        // This pass indexes visible views only. With the first view hidden, the second image view
        // gets index 0 and is selected when styleIndex is 0.
        binding.parent.children.filter { it.isVisibleImageView() }.forEachIndexed { index, view ->
            view.setOnClickListener(toolHandlers.clickListener)
            view.isSelected = mosaic.styleIndex == index
        }
        // Size runs from 35 to 161, a span of 126 that the formatter's range matches.
        binding.sizeSeekBar.min = 35
        binding.sizeSeekBar.max = 161
        binding.sizeSeekBar.progress = mosaic.size
        binding.sizeLabel.text = sizeFormatter.formatProgress(binding.sizeSeekBar.progress)
    }

    private fun View.isImageView(): Boolean = this is ImageView

    private fun View.isVisibleImageView(): Boolean = this is ImageView && visibility == View.VISIBLE

    private inner class MosaicToolHandlers {
        val seekListener: SeekBar.OnSeekBarChangeListener = MosaicSeekListener()
        val clickListener: View.OnClickListener = View.OnClickListener { onToolClick(it) }

        private fun onToolClick(view: View) {
            // Indices shift down by one while the first tool is hidden
            val styleIndex = view.id.let { id ->
                when (id) {
                    R.id.mosaic_style_0 -> 0
                    R.id.mosaic_style_1 -> 1
                    R.id.mosaic_style_2 -> 2
                    R.id.mosaic_style_3 -> 3
                    R.id.mosaic_style_4 -> 4
                    R.id.mosaic_style_5 -> 5
                    else -> 1
                }
            } - if (firstVisible) 0 else 1
            // With the first view hidden, tapping mosaic_style_2 gives 2 - 1 = 1. An unmatched id
            // counts as 1 before the shift.
            mosaic.styleIndex = styleIndex
            listener?.onToolChanged(mosaic)

            binding.parent.children.filter { it.isVisibleImage() }.forEachIndexed { index, child ->
                child.isSelected = styleIndex == index
            }
            // Picking style 0 also closes the popup container, while other styles leave it open.
            if (styleIndex == 0) {
                pop.dismiss()
            }
        }

        private fun View.isVisibleImage(): Boolean = this is ImageView && visibility == View.VISIBLE

        private inner class MosaicSeekListener : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                mosaic.size = progress
                binding.sizeLabel.text = sizeFormatter.formatProgress(progress)
                listener?.onSizeProgress(progress)
                popup?.setDiameter(mosaic.size)
            }

            /**
             * The listener hears about the drag start before the size popup appears over the seek
             * bar.
             */
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                listener?.onSeekStart()
                popup?.showAtLocation(seekBar, Gravity.CENTER, 0, 0)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The final size is also passed divided by 100, so progress 98 gives 0.98.
                listener?.onSeekEnd(mosaic, seekBar.progress.toFloat() / 100)
                popup?.dismiss()
            }
        }
    }

    private inner class MosaicSizeFormatter {
        private val maxSize: Int by lazy { 35 + 91 }

        private val range: Int
            get() = maxSize

        fun formatPercent(progress: Float): String = "${progress.toInt()}%"

        /**
         * Maps 35..161 onto 1..100%. Progress 98 gives 1 + 63 * 99 / 126 = 50.5, shown as "50%".
         */
        fun formatProgress(progress: Int): String =
            formatPercent(1 + (progress - 35) * 99f / range)
    }

    interface MosaicPanelListener {
        fun onSizeProgress(progress: Int)
        fun onToolChanged(mosaicEntity: MosaicEntity2)
        fun onSeekStart()
        fun onSeekEnd(mosaicEntity: MosaicEntity2, value: Float)
    }
}
