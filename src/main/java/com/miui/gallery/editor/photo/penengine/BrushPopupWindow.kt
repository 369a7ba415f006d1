/*
 * Popup that edits a Brush in place and reports each change through BrushListener. Five stroke
 * items pick brush.strokeWidthIndex, and a seek bar sets brush.progress. The init block inflates
 * the binding, installs it as contentView, adapts the seek bar on large screens, makes the items
 * round and attaches listeners. Every showAtLocation, including the one made by showPointingTo,
 * first runs StrokeHelper.refresh, so the items, tint and label match the current brush.
 * StrokeHelper draws the selected and unselected states, and BrushListeners turns user input into
 * brush updates.
 */
package com.miui.gallery.editor.photo.penengine

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.miui.gallery.editor.photo.penengine.entity.Brush
import miuix.animation.utils.EaseManager
import res.Colors
import res.Dimens
import res.Ids
import x4.BrushStrokeItem1Binding
import x4.BrushStrokeItem2Binding
import x4.BrushStrokeItem3Binding
import x4.BrushStrokeItem4Binding
import x4.BrushStrokeItem5Binding
import x4.PopupBrushBinding

class BrushPopupWindow(
    context: Context,
    var brush: Brush,
    val brushListener: BrushListener?
) : BaseShadowPopupWindow(context) {

    private val vb: PopupBrushBinding by lazy {
        PopupBrushBinding.inflate(layoutInflater)
    }
    private val listener: BrushListeners by lazy {
        BrushListeners()
    }
    private val strokeHelper: StrokeHelper by lazy {
        StrokeHelper()
    }
    /**
     * List order is the index stored in brush.strokeWidthIndex: item1 is index 0 and item5 is
     * index 4.
     */
    private val mStrokeWidthItem: List<ViewBinding> by lazy {
        listOf(
            vb.item1,
            vb.item2,
            vb.item3,
            vb.item4,
            vb.item5
        )
    }

    init {
        contentView = vb.root
        adjustLayoutParams()
        setupStrokeItems()
        bindListeners()
    }

    private fun adjustLayoutParams() {
        // On large screens the seek bar gets new params pinned to the parent's start and top. Its
        // margins and size come from dimension resources, truncated to whole pixels.
        if (LargeScreenUtils.isLargeScreen(context)) {
            val params = ConstraintLayout.LayoutParams(
                vb.seekBar.layoutParams
            )
            params.startToStart =
                ConstraintLayout.LayoutParams.PARENT_ID
            params.setMarginStart(
                context.resources.getDimension(Dimens.seekBarMarginStart)
                    .toInt()
            )
            params.topToTop =
                ConstraintLayout.LayoutParams.PARENT_ID
            params.topMargin =
                context.resources.getDimension(
                    Dimens.seekBarMarginTop
                ).toInt()
            params.width = context.resources.getDimension(
                Dimens.seekBarWidth
            ).toInt()
            params.height = context.resources.getDimension(
                Dimens.seekBarHeight
            ).toInt()
            vb.seekBar.layoutParams = params
        }
    }

    private fun bindListeners() {
        mStrokeWidthItem.forEach {
            it.root.setOnClickListener(listener.clickListener)
        }
        vb.seekBar.setOnSeekBarChangeListener(
            listener.seekListener
        )
    }

    /**
     * Items are matched by binding type because each binding class exposes its own
     * brushStrokeItemContent view.
     */
    private fun setupStrokeItems() {
        mStrokeWidthItem.forEach {
            when (it) {
                is BrushStrokeItem1Binding -> applyRoundOutline(it.brushStrokeItemContent)
                is BrushStrokeItem2Binding -> applyRoundOutline(it.brushStrokeItemContent)
                is BrushStrokeItem3Binding -> applyRoundOutline(it.brushStrokeItemContent)
                is BrushStrokeItem4Binding -> applyRoundOutline(it.brushStrokeItemContent)
                is BrushStrokeItem5Binding -> applyRoundOutline(it.brushStrokeItemContent)
            }
        }
        // brush.progress is a fraction, and times 100 gives the percent shown, so 0.5 becomes the
        // label 50%.
        strokeHelper.setProgressLabel(
            brush.progress * 100
        )
    }

    private fun applyRoundOutline(view: View) {
        // Clipping to the oval outline makes the item's background a circle.
        view.clipToOutline = true
        view.outlineProvider = CircleOutlineProvider()
        view.setBackgroundResource(Colors.strokeItemBackground)
    }

    override fun showAtLocation(
        anchor: View?,
        gravity: Int,
        x: Int,
        y: Int
    ) {
        // Runs before showing, so changes made to the brush while the popup was hidden are drawn.
        strokeHelper.refresh()
        super.showAtLocation(anchor, gravity, x, y)
    }

    interface BrushListener {
        fun onBrushSelected(brush: Brush?)
        fun onBrushChanged(brush: Brush?)
    }

    private inner class StrokeHelper {

        /**
         * Grows the icon to 1.5x, with a 200ms spring when animated, and fills the color view with
         * the brush color. The !! calls throw if the item layout lacks these ids.
         */
        fun selectItem(item: View, animate: Boolean) {
            val icon =
                item.findViewById<View>(Ids.strokeItemIcon)!!
            if (animate) {
                icon.animate().scaleX(1.5f).scaleY(
                    1.5f
                ).setInterpolator(
                    EaseManager.SpringInterpolator()
                ).setDuration(200).start()
            } else {
                icon.scaleX = 1.5f
                icon.scaleY = 1.5f
            }
            item.findViewById<View>(Ids.strokeItemColorView)!!
                .setBackgroundColor(brush.color)
            item.isSelected = true
        }

        /**
         * Reverses selectItem: the icon scales back to 1x and the color view gets the neutral item
         * color.
         */
        fun deselectItem(item: View, animate: Boolean) {
            val icon =
                item.findViewById<View>(Ids.strokeItemIcon)!!
            if (animate) {
                icon.animate().scaleX(1f).scaleY(
                    1f
                ).setInterpolator(
                    EaseManager.SpringInterpolator()
                ).setDuration(200).start()
            } else {
                icon.scaleX = 1f
                icon.scaleY = 1f
            }
            item.findViewById<View>(Ids.strokeItemColorView)!!
                .setBackgroundColor(
                    context.getColor(
                        Colors.strokeItemBackground
                    )
                )
            item.isSelected = false
        }

        fun setProgressLabel(progress: Float) {
            vb.progressText.text = formatLabel(progress)
        }

        /**
         * toInt truncates rather than rounds, so 42.9 shows as 42%.
         */
        private fun formatLabel(progress: Float): String =
            progress.toInt().toString() + "%"

        fun refresh() {
            // Redraws without animation. A strokeWidthIndex outside 0..4 leaves every item
            // deselected.
            mStrokeWidthItem.forEachIndexed { index, item ->
                if (index == brush.strokeWidthIndex) {
                    selectItem(item.root, false)
                } else {
                    deselectItem(item.root, false)
                }
            }
            vb.seekBar.progressTintList =
                ColorStateList.valueOf(brush.color)
            // Setting progress fires onProgressChanged with fromUser false, and that only updates
            // the label.
            vb.seekBar.progress = (brush.progress * 100).toInt()
            // Called explicitly because the seek bar sends no change callback when the value is
            // already the same.
            setProgressLabel(brush.progress * 100)
        }
    }

    private inner class BrushListeners {
        val seekListener: SeekBar.OnSeekBarChangeListener =
            object : SeekBar.OnSeekBarChangeListener {
                // Only the user's moves write brush.progress and notify brushListener; the
                // programmatic set in refresh just moves the label.
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    strokeHelper.setProgressLabel(
                        progress.toFloat()
                    )
                    if (!fromUser) return
                    // Converts back to the brush's fraction: a seek value of 75 stores 0.75.
                    brush.progress = progress / 100f
                    brushListener?.onBrushChanged(brush)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            }
        val clickListener: View.OnClickListener =
            View.OnClickListener { view ->
                mStrokeWidthItem.forEachIndexed { index, item ->
                    if (item.root == view) {
                        strokeHelper.selectItem(view, true)
                        brush.strokeWidthIndex = index
                        brushListener?.onBrushSelected(brush)
                    } else {
                        strokeHelper.deselectItem(
                            item.root,
                            false
                        )
                    }
                }
            }
    }

    class CircleOutlineProvider :
        ViewOutlineProvider() {
        /**
         * The oval fills the view's bounds, so it is a circle only when the view is square.
         */
        override fun getOutline(view: View, outline: Outline) {
            val rect = Rect(
                0,
                0,
                view.width,
                view.height
            )
            outline.setOval(rect)
        }
    }
}
