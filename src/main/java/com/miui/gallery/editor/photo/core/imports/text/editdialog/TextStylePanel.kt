/*
 * Connects the text style controls to a TextEditListener and writes a TextStyle back into them.
 * The controls are the color and opacity seek bars, three alignment buttons and two toggles.
 * createView runs once, when contentView is first read; it installs every callback and returns the
 * content root. bindData casts its argument to TextStyle and sets each control. Listeners holds
 * the callback objects, and each of them reads panel.listener at event time. Opacity runs in
 * opposite directions on the seek bar and in the model.
 */
package com.miui.gallery.editor.photo.core.imports.text.editdialog

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import binding.TextEditBinding
import com.miui.gallery.editor.photo.core.imports.text.utils.AutoLineLayout
import com.miui.screenshot.base.widget.ColorSeekBar
import com.miui.screenshot.util.Util
import m5.DimenUtils
import drawable.ColorProgressDrawable
import indicator.IndicatorSeekBarListener
import listener.TextEditListener
import model.TextStyle
import res.Dimens
import res.Drawables
import res.Ids
import res.Strings
import utils.StatusBarHelper

/**
 * The init block copies the listener into the base field before any callback can fire.
 */
class TextStylePanel(private val context: Context, parent: ViewGroup, listener: TextEditListener) : BaseTextPanel(context, parent, Strings.textStyle, Drawables.textStyleIcon){
    private val binding: TextEditBinding by lazy { TextEditBinding.inflate(LayoutInflater.from(context)) }

    private val listeners = Listeners(this)

    private val placeholder = Placeholder()

    init {
        this.listener = listener
    }

    inner class Placeholder

    fun resetState() {
    }

    /**
     * Because contentView is lazy and caches its result, this setup runs at most once per panel.
     */
    override fun createView(context: Context, parent: ViewGroup?): ViewGroup {
        setupListeners()
        return contentBinding.root
    }

    /**
     * Needs a non-null TextStyle; any other value, including null, makes the cast throw.
     */
    public override fun bindData(data: Any?) {
        bindState(data as TextStyle)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        resetState()
    }

    fun setupListeners() {
        // Paints the color bar with the default color list over white, using a size of 28dp
        // converted to pixels.
        contentBinding.colorSeekBar.setProgressDrawable(
            ColorProgressDrawable(
                ColorSeekBar.defaultColors(),
                Color.WHITE,
                DimenUtils.dpToPx(context, 28f).toInt()
            ))
        // The color bar gets a wrapper listener. It is built from the indicator host view, the
        // indicator size in pixels, the callback that tints the indicator and the listener that
        // reports the color.
        IndicatorSeekBarListener(binding.root, context.resources.getDimensionPixelSize(Dimens.colorIndicatorSize), listeners.colorCallback, listeners.colorListener).also { contentBinding.colorSeekBar.setOnSeekBarChangeListener(it) }

        contentBinding.opacitySeekBar.setOnSeekBarChangeListener(listeners.opacityListener)

        // All three alignment buttons share one listener, which works out the alignment from the
        // clicked view's id.
        alignmentViews.forEach { it.setOnClickListener(listeners.alignmentClickListener) }
        contentBinding.styleToggle.setOnClickListener(listeners.styleToggleClickListener)
        contentBinding.effectToggle.setOnClickListener(listeners.effectToggleClickListener)

        // The spacer takes the status bar height only when a navigation bar exists; otherwise it
        // keeps the height from the layout.
        if (Util.hasNavigationBar(context)) {
            val statusBarHeight = StatusBarHelper.getStatusBarHeight(context)
            val lp = contentBinding.spacer.layoutParams
            lp.height = statusBarHeight
            contentBinding.spacer.layoutParams = lp
        }
    }

    class Listeners(private val panel: TextStylePanel) {
        val colorListener: SeekBar.OnSeekBarChangeListener = ColorSeekListener(panel)

        val opacityListener: SeekBar.OnSeekBarChangeListener = OpacitySeekListener(panel)

        val alignmentClickListener = View.OnClickListener {
            onAlignmentClick(panel, it)
        }

        val styleToggleClickListener = View.OnClickListener {
            onStyleToggleClick(panel, it)
        }

        val effectToggleClickListener = View.OnClickListener {
            onEffectToggleClick(panel, it)
        }

        val colorCallback = IndicatorSeekBarListener.OnIndicatorUpdateListener { colorView, colorValue -> applyColorToBackground(panel, colorView, colorValue) }

        /**
         * Flips the toggle's selected state, then reports the new state, so the listener always
         * sees what the view now shows.
         */
        private fun onEffectToggleClick(panel: TextStylePanel, view: View) {
            view.isSelected = !view.isSelected
            (panel.listener as TextEditListener?)?.onEffectToggled(view.isSelected)
        }

        /**
         * Fills the indicator's background with the bar's current color. The background must be a
         * GradientDrawable, or the cast throws.
         */
        private fun applyColorToBackground(panel: TextStylePanel, colorView: View, colorValue: Int) {
            (colorView.background as GradientDrawable).setColor(panel.contentBinding.colorSeekBar.color)
        }

        private fun onStyleToggleClick(panel: TextStylePanel, view: View) {
            view.isSelected = !view.isSelected
            (panel.listener as TextEditListener?)?.onStyleToggled(view.isSelected)
        }

        /**
         * For example, a click on alignCenter gives index 1 and CENTER, so only the middle button
         * stays selected. An unknown id falls back to index 0 and LEFT.
         */
        private fun onAlignmentClick(panel: TextStylePanel, view: View) {
            val (index, alignment) = when (view.id) {
                Ids.alignLeft -> 0 to AutoLineLayout.TextAlignment.LEFT
                Ids.alignCenter -> 1 to AutoLineLayout.TextAlignment.CENTER
                Ids.alignRight -> 2 to AutoLineLayout.TextAlignment.RIGHT
                else -> 0 to AutoLineLayout.TextAlignment.LEFT
            }
            panel.alignmentViews.forEachIndexed { idx, el ->
                el.isSelected = index == idx
            }
            (panel.listener as TextEditListener?)?.onAlignmentChanged(alignment)
        }

        class OpacitySeekListener(private val panel: TextStylePanel) : SeekBar.OnSeekBarChangeListener {
            /**
             * Reports max minus progress: with max 100 and progress 30 the listener gets 70.
             * SeekBar also calls this for programmatic changes, so bindState sends values back to
             * the listener.
             */
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                (panel.listener as TextEditListener?)?.onOpacityChanged(panel.contentBinding.opacitySeekBar.max - progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        }

        class ColorSeekListener(private val panel: TextStylePanel) : SeekBar.OnSeekBarChangeListener {
            /**
             * Reports the bar's resolved color rather than the raw progress.
             */
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                (panel.listener as TextEditListener?)?.onColorChanged(panel.contentBinding.colorSeekBar.color)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        }
    }

    protected fun bindState(state: TextStyle) {
        // Converts the stored color into a position on the color bar.
        val colorProgress = contentBinding.colorSeekBar.colorToProgress(state.color)
        contentBinding.colorSeekBar.setProgress(colorProgress)

        // The seek bar runs in the opposite direction to the stored opacity
        val opacityMax = contentBinding.opacitySeekBar.max
        // For example, with max 100 and opacity 0.3 the progress becomes 100 - 30 = 70. The
        // opacity callback then reports 100 - 70 = 30, on the bar's integer scale rather than as a
        // fraction.
        val opacityProgress = opacityMax - (opacityMax * state.opacity).toInt()
        contentBinding.opacitySeekBar.setProgress(opacityProgress)

        contentBinding.effectToggle.isSelected = state.effectEnabled
        contentBinding.styleToggle.isSelected = state.styleEnabled

        // Uses the same index mapping as onAlignmentClick, so exactly one button ends up selected;
        // an unknown alignment selects the left one.
        alignmentViews
            .forEachIndexed { index, view ->
            view.isSelected = when (state.alignment) {
                AutoLineLayout.TextAlignment.LEFT -> 0
                AutoLineLayout.TextAlignment.CENTER -> 1
                AutoLineLayout.TextAlignment.RIGHT -> 2
                else -> 0
            } == index
        }
    }
}
