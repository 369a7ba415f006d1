/*
 * Drives each pen popup window against a 100 by 60 anchor view placed at 200, 400 in a fresh
 * activity. Popups are shown through showPointingTo. The tests then read the window's
 * WindowManager.LayoutParams for position, the ShadowLayout content for triangle direction and
 * anchor X, and listener calls for what was reported. Posted main looper work is run with idle
 * after showing, clicking or seeking, and idleFor advances the clock to check timed stops and
 * dismissals.
 */
package com.miui.gallery.editor.photo.penengine

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miui.gallery.editor.photo.core.imports.text.TextConfig
import com.miui.gallery.editor.photo.penengine.entity.Brush
import com.miui.gallery.editor.photo.penengine.entity.MosaicConfig
import com.miui.gallery.editor.photo.penengine.entity.ShapeEntity
import com.miui.gallery.editor.photo.penengine.entity.TextEntity
import com.miui.screenshot.R
import m2.DoodleData
import m5.DimenUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import utils.PreferenceUtils
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PenPopupsTest {
    private lateinit var activity: Activity
    private lateinit var anchor: View

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        anchor = View(activity)
        activity.setContentView(FrameLayout(activity).apply {
            addView(anchor, FrameLayout.LayoutParams(100, 60).apply { leftMargin = 200; topMargin = 400 })
        })
        // Idling lets the anchor be laid out, so its screen location is known before any popup is
        // shown.
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * A popup's content sits inside a root view added to the window manager, and that root's
     * layout params are the WindowManager.LayoutParams carrying the final x and y.
     */
    private fun windowParams(popup: BaseShadowPopupWindow) =
        popup.contentView.rootView.layoutParams as WindowManager.LayoutParams

    @Test
    fun windowLandsWherePlacementSaysForTopBottomAndNone() {
        BaseShadowPopupWindow.setAnchor(Pair(300, 500))
        val location = IntArray(2).also { anchor.getLocationOnScreen(it) }
        val lift = DimenUtils.dpToPx(activity, 10f).toInt() * 2
        for (direction in TriangleDirection.values()) {
            val popup = ColorPopupWindow(activity)
            popup.showPointingTo(anchor, direction)
            val width = popup.contentView.measuredWidth
            val height = popup.contentView.measuredHeight
            val params = windowParams(popup)
            // Worked example: the anchor's centre is its left edge plus half of 100, and for TOP
            // and BOTTOM the popup is centred on that x, while for NONE it is centred on the
            // stored 300. For y, TOP places the popup at 500 plus twice 10 dp, and the other
            // directions end its bottom edge at 500.
            val expectedX = if (direction == TriangleDirection.NONE) 300 - width / 2 else location[0] + 50 - width / 2
            assertEquals(direction.name, expectedX, params.x)
            assertEquals(direction.name, if (direction == TriangleDirection.TOP) 500 + lift else 500 - height, params.y)
            val layout = popup.contentView as ShadowLayout
            assertEquals(direction, layout.getTriangleDirection())
            // anchorX stays at the anchor view's centre even for NONE, where the window itself is
            // centred on the stored point.
            assertEquals(location[0] + 50f, layout.getAnchorX())
            popup.dismiss()
        }
    }

    @Test
    fun popupAnchorChildGivesThePointingX() {
        val group = FrameLayout(activity)
        // A child with id pen_popup_anchor changes where the popup points: the expected x and
        // anchorX use that child's left edge on screen, not the centre of the view passed in. Here
        // the child starts 30 pixels into a 200 wide group placed at left 500.
        val target = View(activity).apply { id = R.id.pen_popup_anchor }
        group.addView(target, FrameLayout.LayoutParams(20, 20).apply { leftMargin = 30 })
        (anchor.parent as FrameLayout).addView(group, FrameLayout.LayoutParams(200, 100).apply { leftMargin = 500 })
        idle()
        val location = IntArray(2).also { target.getLocationOnScreen(it) }
        val popup = ColorPopupWindow(activity)
        popup.showPointingTo(group, TriangleDirection.BOTTOM)
        assertEquals(location[0] - popup.contentView.measuredWidth / 2, windowParams(popup).x)
        assertEquals(location[0].toFloat(), (popup.contentView as ShadowLayout).getAnchorX())
    }

    @Test
    fun strokeTapSelectsItemAndSeekBarSetsProgressAndLabel() {
        val brush = Brush(Color.RED, 0.35f, 0)
        val events = mutableListOf<String>()
        val popup = BrushPopupWindow(activity, brush, object : BrushPopupWindow.BrushListener {
            override fun onBrushSelected(brush: Brush?) { events += "selected ${brush!!.strokeWidthIndex}" }
            override fun onBrushChanged(brush: Brush?) { events += "changed ${brush!!.progress}" }
        })
        popup.showPointingTo(anchor, TriangleDirection.BOTTOM)
        val root = popup.contentView
        val label = root.requireViewById<TextView>(R.id.pen_popup_brush_progress)
        assertEquals("35%", label.text.toString())
        // The label already shows 0.35 as 35%; events raised while showing are dropped so the
        // lists below hold only the tap and the drag.
        events.clear()

        val items = listOf(R.id.pen_popup_brush_item1, R.id.pen_popup_brush_item2, R.id.pen_popup_brush_item3,
            R.id.pen_popup_brush_item4, R.id.pen_popup_brush_item5).map { root.requireViewById<View>(it) }
        // Tapping the third item sets strokeWidthIndex to 2, reports one selection, leaves only
        // that item selected and paints its colour swatch with the brush's red.
        items[2].performClick()
        assertEquals(2, brush.strokeWidthIndex)
        assertEquals(listOf("selected 2"), events)
        assertEquals(listOf(false, false, true, false, false), items.map { it.isSelected })
        val colorView = items[2].requireViewById<View>(R.id.pen_popup_stroke_item_color)
        assertEquals(Color.RED, (colorView.background as ColorDrawable).color)

        val seekBar = root.requireViewById<SeekBar>(R.id.pen_popup_brush_seek_bar)
        // The seek bar needs a layout pass for its width, because the touch x is computed from
        // that width.
        idle()
        val y = seekBar.height / 2f
        // A press and release at 80 percent of the width. The resulting progress is checked as a
        // range, then copied into the brush as progress over 100 and shown as a whole percent, so
        // 78 becomes 0.78 and 78%.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, seekBar.width * 0.8f, y, 0))
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, seekBar.width * 0.8f, y, 0))
        val progress = seekBar.progress
        assertTrue(progress in 60..90)
        assertEquals(progress / 100f, brush.progress)
        assertEquals("$progress%", label.text.toString())
        assertEquals("changed ${progress / 100f}", events.last())
    }

    @Test
    fun swatchTapReportsColourAndClosesOnlyWithListener() {
        // The swatches are the children of ColorPickView in the order of pen_popup_picker_colors,
        // so child 2 stands for colors[2].
        val colors = activity.resources.getIntArray(R.array.pen_popup_picker_colors)
        val reported = mutableListOf<Int>()
        val popup = ColorPopupWindow(activity)
        popup.setListener(object : ColorPopupWindow.ColorListener {
            override fun onColorChanged(event: ColorPickView.ColorChangeEvent) { reported += event.color }
        })
        popup.showPointingTo(anchor, TriangleDirection.BOTTOM)
        val picker = popup.contentView.requireViewById<ColorPickView>(R.id.pen_popup_color_pick)
        assertTrue("white is checked on show", picker.getChildAt(colors.indexOf(Color.WHITE)).isSelected)
        picker.getChildAt(2).performClick()
        assertEquals(listOf(colors[2]), reported)
        assertEquals(colors[2], picker.color)
        assertTrue(picker.getChildAt(2).isSelected)
        assertFalse(picker.getChildAt(colors.indexOf(Color.WHITE)).isSelected)
        // With a listener set, a swatch tap reports the colour, moves the check from white to the
        // tapped swatch and closes the popup. The second popup has no listener, so the same kind
        // of tap only changes the picker's colour and the window stays open.
        assertFalse(popup.isShowing)

        val silent = ColorPopupWindow(activity)
        silent.showPointingTo(anchor, TriangleDirection.BOTTOM)
        val silentPicker = silent.contentView.requireViewById<ColorPickView>(R.id.pen_popup_color_pick)
        silentPicker.getChildAt(3).performClick()
        assertEquals(colors[3], silentPicker.color)
        assertTrue(silent.isShowing)
    }

    /**
     * Shows the popup, idles so the RecyclerView lays out its rows, clicks the row at that child
     * index and idles again for work posted by the click; the child index equals the adapter
     * position here because the list starts at its first row.
     */
    private fun tapListItem(popup: BaseShadowPopupWindow, position: Int): RecyclerView {
        popup.showPointingTo(anchor, TriangleDirection.BOTTOM)
        idle()
        val list = popup.contentView.requireViewById<RecyclerView>(R.id.pen_popup_list)
        list.getChildAt(position).performClick()
        idle()
        return list
    }

    @Test
    fun shapeOrTextItemTapSetsSelectedIndexAndReportsItem() {
        val reported = mutableListOf<String>()
        // The entity is built empty and its doodleDataList is replaced with three items. A tap on
        // row 2 therefore reports Arrow at position 2, sets selectedIndex to 2 and leaves only
        // that row selected.
        val shape = ShapeEntity(emptyList(), 0).apply { doodleDataList = listOf(DoodleData("Line"), DoodleData("Oval"), DoodleData("Arrow")) }
        val shapeList = tapListItem(ShapePopupWindow(activity, shape, object : ShapePopupWindow.ShapeSelectionListener {
            override fun onShapeSelected(item: DoodleData, position: Int) { reported += "${item.name} $position" }
        }), 2)
        assertEquals(2, shape.selectedIndex)
        assertEquals(listOf(false, false, true), (0..2).map { shapeList.getChildAt(it).isSelected })

        // Text popups follow the same path with bubbleList: row 1 reports Bubble at 1, and
        // reported keeps both selections in call order.
        val text = TextEntity(emptyList(), 0).apply { bubbleList = listOf(TextConfig("Plain"), TextConfig("Bubble")) }
        tapListItem(TextPopupWindow(activity, text, object : TextPopupWindow.TextSelectionListener {
            override fun onTextSelected(item: TextConfig, position: Int) { reported += "${item.name} $position" }
        }), 1)
        assertEquals(1, text.selectedIndex)
        assertEquals(listOf("Arrow 2", "Bubble 1"), reported)
    }

    /**
     * Records each of the four Callback methods as a string, shows the popup with a BOTTOM
     * triangle and idles so its list and seek bar are laid out.
     */
    private fun showMosaic(mosaic: MosaicConfig, events: MutableList<String>): MosaicPopupWindow {
        val popup = MosaicPopupWindow(activity, mosaic, object : MosaicPopupWindow.Callback {
            override fun onStopTracking(mosaic: MosaicConfig, progress: Float) { events += "stop $progress" }
            override fun onMosaicSelected(mosaic: MosaicConfig) { events += "selected ${mosaic.selectedIndex}" }
            override fun onStartTracking() { events += "start" }
            override fun onProgressChanged(progress: Int) { events += "progress $progress" }
        })
        popup.showPointingTo(anchor, TriangleDirection.BOTTOM)
        idle()
        return popup
    }

    @Test
    fun mosaicItemTapSelectsAndReportsAndPrivacyEntryCloses() {
        // MosaicConfig(1, 60) starts with style 1 selected and the seek bar at 60, as the
        // assertions here and in the next test read back.
        val mosaic = MosaicConfig(1, 60)
        val events = mutableListOf<String>()
        val popup = showMosaic(mosaic, events)
        val list = popup.contentView.requireViewById<RecyclerView>(R.id.pen_popup_mosaic_list)
        assertTrue("each style shows its icon", (0..2).all { (list.getChildAt(it) as ImageView).drawable != null })
        assertTrue(list.getChildAt(1).isSelected)
        events.clear()
        // Row 2 selects style 2 and keeps the popup open; row 0 also reports its selection but
        // then closes the popup.
        list.getChildAt(2).performClick()
        idle()
        assertEquals(2, mosaic.selectedIndex)
        assertEquals(listOf("selected 2"), events)
        assertTrue(list.getChildAt(2).isSelected && !list.getChildAt(1).isSelected)
        assertTrue(popup.isShowing)
        list.getChildAt(0).performClick()
        idle()
        assertEquals("selected 0", events.last())
        assertFalse(popup.isShowing)
    }

    @Test
    fun mosaicSeekBarReportsProgressAndStop() {
        val mosaic = MosaicConfig(1, 60)
        val events = mutableListOf<String>()
        val seekBar = showMosaic(mosaic, events).contentView.requireViewById<SeekBar>(R.id.pen_popup_mosaic_seek_bar)
        assertEquals(60, seekBar.progress)
        events.clear()
        val y = seekBar.height / 2f
        // A press at 90 percent of the width gives progress above 100, so this bar's maximum
        // exceeds 100. mosaic.progress takes the raw value, while onStopTracking gets it divided
        // by 100, so 135 becomes 1.35. The drag reports start, one progress and stop, in that
        // order.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, seekBar.width * 0.9f, y, 0))
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, seekBar.width * 0.9f, y, 0))
        val progress = seekBar.progress
        assertTrue(progress > 100)
        assertEquals(progress, mosaic.progress)
        assertEquals(listOf("start", "progress $progress", "stop ${progress / 100f}"), events)
    }

    @Test
    fun mosaicSeekBarUnderAccessibilitySkipsFirstChangeAndStopsTwoSecondsAfterLast() {
        // With accessibility on, the progress set while showing reports nothing. Later changes
        // arrive without touch tracking, so the first one reports start before its progress, and
        // no second start follows. Stop comes on its own after about two seconds, not at 1900 ms
        // but by 2100 ms, carrying 90 over 100.
        shadowOf(activity.getSystemService(AccessibilityManager::class.java)).setEnabled(true)
        val events = mutableListOf<String>()
        val seekBar = showMosaic(MosaicConfig(1, 60), events).contentView.requireViewById<SeekBar>(R.id.pen_popup_mosaic_seek_bar)
        assertEquals(emptyList<String>(), events)
        seekBar.progress = 80
        idle()
        seekBar.progress = 90
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertEquals(listOf("start", "progress 80", "progress 90"), events)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals("stop 0.9", events.last())
        assertEquals(4, events.size)
    }

    @Test
    fun privacyTipPointsDownRecordsItselfAndClosesAfterFourSeconds() {
        // Even when asked for TOP, the privacy tip shows a BOTTOM triangle. Showing it stores
        // privacy_marking_tip_is_show as true, and the tip dismisses itself between 3900 and 4100
        // ms later.
        val popup = PrivacyPopupWindow(activity)
        popup.showPointingTo(anchor, TriangleDirection.TOP)
        assertEquals(TriangleDirection.BOTTOM, (popup.contentView as ShadowLayout).getTriangleDirection())
        assertTrue(PreferenceUtils.getBoolean("privacy_marking_tip_is_show", false))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900))
        assertTrue(popup.isShowing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertFalse(popup.isShowing)
    }
}
