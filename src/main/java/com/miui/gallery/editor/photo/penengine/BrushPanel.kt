/*
 * Builds a brush settings panel with an opacity seek bar and a size seek bar, both editing one
 * shared BrushEntity. Construction copies the brush's color, alpha and size into the views and
 * only then attaches the seek listeners. Each drag writes the new value straight back into that
 * same brush and passes it to the optional listener. Size drags also resize and show the popup
 * when one has been assigned.
 */
package com.miui.gallery.editor.photo.penengine

import com.miui.gallery.editor.photo.widgets.PaintSizePopupWindow
import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.SeekBar
import com.miui.gallery.editor.photo.penengine.entity.BrushEntity
import penbinding.BrushPanelBinding

class BrushPanel(
    context: Context,
    var brush: BrushEntity,
    val listener: BrushChangeListener?
) {
    /**
     * The binding, the listeners and the formatter are each created lazily, on their first use
     * inside init.
     */
    val binding: BrushPanelBinding by lazy { inflateBinding(context) }
    private val seekListeners: BrushSeekListeners by lazy { createSeekListeners() }
    private val sizeFormatter: BrushSizeFormatter by lazy { createSizeFormatter() }

    var popup: PaintSizePopupWindow? = null

    /**
     * Values are bound before the listeners are attached, so setting progress here fires no change
     * callbacks.
     */
    init {
        bindValues()
        bindSeekBars()
    }

    private fun inflateBinding(context: Context): BrushPanelBinding =
        BrushPanelBinding.inflate(LayoutInflater.from(context))

    private fun createSeekListeners(): BrushSeekListeners =
        BrushSeekListeners()

    private fun createSizeFormatter(): BrushSizeFormatter =
        BrushSizeFormatter()

    private fun bindSeekBars() {
        binding.alphaSeekBar.setOnSeekBarChangeListener(seekListeners.alphaListener)
        binding.sizeSeekBar.setOnSeekBarChangeListener(seekListeners.sizeListener)
    }

    private fun bindValues() {
        binding.alphaSeekBar.progressTintList = ColorStateList.valueOf(brush.color)
        // Alpha is stored as 0..1 and shown as 0..100, so 0.35 becomes progress 35; any further
        // fraction is truncated.
        binding.alphaSeekBar.progress = (brush.alpha * 100).toInt()
        sizeFormatter.updateLabel(brush.alpha * 100)
        // The size bar spans the smallest to the largest entry of sizeArray, which therefore must
        // not be empty.
        binding.sizeSeekBar.min = brush.sizeArray.min()
        binding.sizeSeekBar.max = brush.sizeArray.max()
        binding.sizeSeekBar.progress = brush.size
        binding.sizeLabel.text = sizeFormatter.formatProgress(brush.size)
    }

    private inner class BrushSeekListeners {
        val alphaListener = AlphaSeekListener()
        val sizeListener = SizeSeekListener()

        inner class AlphaSeekListener : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                sizeFormatter.updateLabel(progress.toFloat())
                // Converts the progress back to a fraction, so progress 35 gives alpha 0.35.
                brush.alpha = progress.toFloat() / 100
                listener?.onBrushAlphaChanged(brush)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

            override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
        }

        inner class SizeSeekListener : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                brush.size = progress
                binding.sizeLabel.text = sizeFormatter.formatProgress(brush.size)
                listener?.onBrushSizeChanged(brush)
                popup?.setDiameter(brush.size)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // The size preview popup is shown centered while the thumb is held and dismissed
                // on release.
                popup?.showAtLocation(seekBar, Gravity.CENTER, 0, 0)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                popup?.dismiss()
            }
        }
    }

    private inner class BrushSizeFormatter {
        /**
         * Computed once from sizeArray on first use.
         */
        private val maxSize: Int by lazy {
            brush.sizeArray.max() - brush.sizeArray.min()
        }

        private val range: Int
            get() = maxSize

        fun formatPercent(progress: Float): String = "${progress.toInt()}%"

        fun updateLabel(progress: Float) {
            binding.alphaLabel.text = formatPercent(progress)
        }

        /**
         * Maps the size range onto 1..100%. With sizes 2..22 the range is 20, so size 12 gives 1 +
         * 10 * 99 / 20 = 50.5, shown as "50%". The ends of the range give 1% and 100%.
         */
        fun formatProgress(size: Int): String =
            formatPercent(1 + (size - brush.sizeArray.min()) * 99f / range)
    }

    interface BrushChangeListener {
        fun onBrushSizeChanged(brush: BrushEntity)
        fun onBrushAlphaChanged(brush: BrushEntity)
    }
}
