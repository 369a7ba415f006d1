/*
 * Checks TextStylePanel through its content binding. Each control is driven by clicks, seek bar
 * listener calls or bindData, and the shared events list records what the panel reports to its
 * TextEditListener, in order. The panel is built per test instance and its content view is set on
 * a fresh activity, so the controls sit in a window and the colour popup can be read as the
 * application's latest PopupWindow.
 */
package com.miui.gallery.editor.photo.core.imports.text.editdialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.FrameLayout
import com.miui.gallery.editor.photo.core.imports.text.utils.AutoLineLayout.TextAlignment
import listener.TextEditListener
import model.TextStyle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import textbinding.ContentBinding

@RunWith(RobolectricTestRunner::class)
class TextStylePanelTest {
    /**
     * Colour, opacity and toggle reports are stored as name-value pairs while alignments are
     * stored bare, so one list checks order across all kinds.
     */
    private val events = mutableListOf<Any>()
    private val listener = object : TextEditListener {
        override fun onColorChanged(color: Int) { events += "color" to color }
        override fun onOpacityChanged(opacity: Int) { events += "opacity" to opacity }
        override fun onAlignmentChanged(alignment: TextAlignment) { events += alignment }
        override fun onStyleToggled(enabled: Boolean) { events += "style" to enabled }
        override fun onEffectToggled(enabled: Boolean) { events += "effect" to enabled }
    }
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val panel = TextStylePanel(activity, FrameLayout(activity), listener).also {
        activity.setContentView(it.contentView)
    }
    /**
     * getDeclaredMethod only sees methods declared on the class it is called on, so the lookup
     * goes through BaseTextPanel; making it accessible lets the binding be read without a public
     * getter.
     */
    private val content = BaseTextPanel::class.java.getDeclaredMethod("getContentBinding")
        .apply { isAccessible = true }.invoke(panel) as ContentBinding

    @Test
    fun colorBarReportsItsColorAndPaintsTheIndicator() {
        val bar = content.colorSeekBar
        val seekListener = shadowOf(bar).onSeekBarChangeListener
        seekListener.onStartTrackingTouch(bar)
        val popup = shadowOf(activity.application).latestPopupWindow
        assertTrue(popup.isShowing)
        // Setting progress in code still calls the bar's change listener, which reports the colour
        // and repaints the popup's background while the popup is showing.
        bar.progress = 30
        assertEquals("color" to bar.color, events.last())
        val indicatorColor = (popup.contentView.background as GradientDrawable).color!!.defaultColor
        assertEquals(bar.color, indicatorColor)
        assertEquals(Color.rgb(255, 128, 0), bar.color) // halfway from red to yellow
        seekListener.onStopTrackingTouch(bar)
        assertFalse(popup.isShowing)
    }

    @Test
    fun alignmentTapSelectsOnlyThatButton() {
        // Two taps leave only the last button selected, yet both alignments are reported in tap
        // order.
        content.alignLeftButton.performClick()
        content.alignCenterButton.performClick()
        assertEquals(listOf(false, true, false), buttons().map { it.isSelected })
        assertEquals(listOf(TextAlignment.LEFT, TextAlignment.CENTER), events)
    }

    private fun buttons() = listOf(content.alignLeftButton, content.alignCenterButton, content.alignRightButton)

    @Test
    fun togglesFlipAndReport() {
        // Each click flips the toggle and reports its new state, so two clicks on style report
        // true and then false.
        content.styleToggle.performClick()
        content.styleToggle.performClick()
        content.effectToggle.performClick()
        assertEquals(listOf("style" to true, "style" to false, "effect" to true), events)
        assertTrue(content.effectToggle.isSelected)
    }

    @Test
    fun bindDataSetsEveryControl() {
        panel.bindData(TextStyle(Color.YELLOW, 0.755f, true, false, TextAlignment.RIGHT))
        assertEquals(Color.YELLOW, content.colorSeekBar.color)
        assertEquals(25, content.opacitySeekBar.progress)
        // Only colour and opacity are reported, because bindData sets the toggles and alignment
        // buttons without calling their listener methods. An opacity of 0.755 is reported as 75
        // while the opacity bar holds 25, so the bar stores 100 minus the reported value.
        assertEquals(listOf("color" to Color.YELLOW, "opacity" to 75), events)
        assertTrue(content.effectToggle.isSelected)
        assertFalse(content.styleToggle.isSelected)
        assertEquals(listOf(false, false, true), buttons().map { it.isSelected })
    }
}
