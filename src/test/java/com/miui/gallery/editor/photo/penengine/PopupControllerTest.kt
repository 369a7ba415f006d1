/*
 * Drives PopupController against a 20 by 20 anchor at 150, 200 and inspects the windows it adds
 * through WindowManagerGlobal. Showing a second panel reuses the same window and swaps its
 * content, and the last dismiss listener given is the one called when detachView or dismissAll
 * closes it. Panels report through their own listener interfaces into the shared events list,
 * which the tests compare in order after idling the main looper.
 */
package com.miui.gallery.editor.photo.penengine

import android.app.Activity
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import com.miui.gallery.editor.photo.core.imports.text.TextConfig
import com.miui.gallery.editor.photo.penengine.entity.BrushEntity
import com.miui.gallery.editor.photo.penengine.entity.MosaicEntity2
import com.miui.gallery.editor.photo.penengine.entity.ShapeEntity
import com.miui.gallery.editor.photo.penengine.entity.TextEntity
import com.miui.gallery.editor.photo.screen.core.ScreenProviderManager
import com.miui.gallery.editor.photo.screen.mosaic.ScreenMosaicProvider
import com.miui.gallery.editor.photo.screen.mosaic.shader.MosaicData
import com.miui.screenshot.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import shape.ShapeConfig
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PopupControllerTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val anchor = View(activity)
    private val controller = PopupController(activity)
    private val events = mutableListOf<Any>()

    init {
        val root = FrameLayout(activity)
        root.addView(anchor, FrameLayout.LayoutParams(20, 20).apply { leftMargin = 150; topMargin = 200 })
        activity.setContentView(root)
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The first registered view is the activity's own window, so dropping it leaves only popup
     * windows in the order they were added.
     */
    private fun windows(): List<View> = WindowManagerGlobal.getInstance().windowViews.drop(1)

    /**
     * Searches the newest popup window, which during tracking is the size preview rather than the
     * panel below it; requireViewById throws when the id is absent, so a bare find also checks
     * that the view exists.
     */
    private fun <T : View> find(id: Int): T = windows().last().requireViewById(id)

    /**
     * Flattens a view tree depth first, parent before children, so single can pick the one
     * ColorPickView wherever it is nested.
     */
    private fun descendants(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { descendants(g.getChildAt(it)) } } ?: emptyList())

    private fun anchorX() = IntArray(2).also { anchor.getLocationOnScreen(it) }[0]

    private fun dismissListener(name: String) = PopupWindow.OnDismissListener { events += name }

    private val brushListener = object : BrushPanel.BrushChangeListener {
        override fun onBrushSizeChanged(brush: BrushEntity) { events += "size ${brush.size}" }
        override fun onBrushAlphaChanged(brush: BrushEntity) { events += "alpha ${brush.alpha}" }
    }

    @Test
    fun eachShowPutsItsPanelBesideTheAnchorAndTheLatestDismissListenerIsCalled() {
        // Five configs fill the item slots up to item_fifth, and by default the text panel opens
        // to the right of the anchor's right edge.
        val text = TextEntity(List(5) { TextConfig("t$it") }, 0)
        controller.showTextPopupWithListener(anchor, text, null, dismissListener("text"))
        idle()
        val window = windows().single()
        assertEquals("Item 5", find<View>(res.R.id.item_fifth).contentDescription)
        assertTrue((window.layoutParams as WindowManager.LayoutParams).x > anchorX() + anchor.width)

        // After setRightSide(false) the next panel lies wholly to the left of the anchor, and it
        // replaces the text panel inside the same window object.
        controller.setRightSide(false)
        val brush = BrushEntity(Color.RED, 0.5f, intArrayOf(5, 15, 25), 15)
        controller.showBrushPopupWithListener(anchor, brush, null, dismissListener("brush"))
        idle()
        assertSame(window, windows().single())
        find<View>(R.id.brush_alpha_seek_bar)
        val lp = window.layoutParams as WindowManager.LayoutParams
        assertTrue(lp.x + window.width < anchorX())

        // Detaching the anchor closes the container and calls only the brush listener, which
        // replaced the text one when the brush panel was shown.
        controller.detachView(anchor)
        idle()
        assertEquals(listOf("brush"), events)
        assertTrue(windows().isEmpty())
    }

    @Test
    fun brushBarsSetAlphaAndSizeAndTheSizePopupShowsTheDiameter() {
        // Size 15 within the steps 5 to 25 gives (15 - 5) / (25 - 5) = 50%, and alpha 0.5 also
        // shows 50%. The ends of the size bar show 1% and 100%, so the lowest size is labelled 1%,
        // not 0%.
        val brush = BrushEntity(Color.RED, 0.5f, intArrayOf(5, 15, 25), 15)
        controller.showBrushPopup(anchor, brush, brushListener)
        idle()
        val alphaBar = find<SeekBar>(R.id.brush_alpha_seek_bar)
        val sizeBar = find<SeekBar>(R.id.brush_size_seek_bar)
        val alphaLabel = find<TextView>(R.id.brush_alpha_label)
        val sizeLabel = find<TextView>(R.id.brush_size_label)
        assertEquals("50%", alphaLabel.text.toString())
        assertEquals("50%", sizeLabel.text.toString())

        alphaBar.progress = 40
        assertEquals("40%", alphaLabel.text.toString())
        // Starting to track opens a size preview whose parent is at alpha 0 at first and fully
        // opaque 500 ms later.
        val sizeListener = shadowOf(sizeBar).onSeekBarChangeListener
        sizeListener.onStartTrackingTouch(sizeBar)
        val sizeView = find<View>(R.id.v_paint_size)
        assertEquals(0f, (sizeView.parent as View).alpha, 0f)
        sizeBar.progress = 5
        assertEquals("1%", sizeLabel.text.toString())
        sizeBar.progress = 25
        assertEquals("100%", sizeLabel.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(1f, (sizeView.parent as View).alpha, 0f)
        // The preview draws one stroked circle of radius 12.5, half of size 25, so the circle's
        // diameter equals the brush size.
        val canvas = CircleCanvas()
        sizeView.draw(canvas)
        assertEquals(12.5f to Paint.Style.STROKE, canvas.circles.single().let { it.first to it.third })
        // Alpha is reported as progress over 100 and sizes as the raw bar value, one event per
        // change.
        assertEquals(listOf("alpha 0.4", "size 5", "size 25"), events)

        // Stopping removes the preview, leaving only the brush panel's window.
        sizeListener.onStopTrackingTouch(sizeBar)
        idle()
        assertEquals(1, windows().size)
    }

    @Test
    fun colourPanelReportsThePickedColourAndClosesTheContainer() {
        // Tapping swatch 1 reports colorPickerColors[1] first and then closes the container, which
        // calls the dismiss listener after the colour.
        controller.showSizePopupWithListener(anchor, Color.RED, object : ColorPanel.ColorPanelListener {
            override fun onColorChanged(event: ColorPickView.ColorChangeEvent) { events += event.color }
        }, dismissListener("closed"))
        idle()
        val swatch = (descendants(windows().single()).single { it is ColorPickView } as ViewGroup).getChildAt(1)
        val picked = activity.resources.getIntArray(res.IntArrays.colorPickerColors)[1]
        swatch.performClick()
        idle()
        assertEquals(listOf(picked, "closed"), events)
        assertTrue(windows().isEmpty())
    }

    private val mosaicListener = object : MosaicPanel.MosaicPanelListener {
        override fun onSizeProgress(progress: Int) { events += "size $progress" }
        override fun onToolChanged(mosaicEntity: MosaicEntity2) { events += "style ${mosaicEntity.styleIndex}" }
        override fun onSeekStart() { events += "start" }
        override fun onSeekEnd(mosaicEntity: MosaicEntity2, value: Float) { events += "end $value" }
    }

    @Test
    fun mosaicPanelMapsTapsToStylesClosesOnStyleZeroAndLabelsSizes() {
        // MosaicEntity2(1, 98) starts with style 1 selected and size 98. The labels treat 35 as
        // the low end and 161 as the high end, so 98 shows 50% because (98 - 35) / (161 - 35) = 63
        // / 126.
        val mosaic = MosaicEntity2(1, 98)
        controller.showMosaicPopupWithListener(anchor, mosaic, mosaicListener, dismissListener("closed"))
        idle()
        val styles = listOf(R.id.mosaic_style_0, R.id.mosaic_style_1, R.id.mosaic_style_2).map { find<View>(it) }
        val label = find<TextView>(R.id.mosaic_panel_size_label)
        val bar = find<SeekBar>(R.id.mosaic_panel_size_seek_bar)
        assertEquals(listOf("01", "02", "03"), mosaic.mosaicList.map { it.name })
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), styles.take(2).map { it.visibility })
        assertTrue(styles[1].isSelected)
        assertEquals("50%", label.text.toString())

        val seekListener = shadowOf(bar).onSeekBarChangeListener
        seekListener.onStartTrackingTouch(bar)
        bar.progress = 35
        assertEquals("1%", label.text.toString())
        bar.progress = 161
        assertEquals("100%", label.text.toString())
        // While tracking, the size preview is a second window above the panel.
        assertEquals(2, windows().size)
        seekListener.onStopTrackingTouch(bar)
        styles[2].performClick()
        assertEquals(listOf(false, false, true), styles.map { it.isSelected })
        // The end event carries 161 over 100. A tap on style 2 reports it and keeps the panel
        // open, while style 0 reports and then closes it.
        assertEquals(listOf("start", "size 35", "size 161", "end 1.61", "style 2"), events)
        styles[0].performClick()
        idle()
        assertEquals(listOf("style 0", "closed"), events.takeLast(2))
        assertTrue(windows().isEmpty())
    }

    @Test
    fun mosaicPanelHidesTheFirstToolForAListStartingWith02AndShiftsTaps() {
        // Reflection swaps the provider stored under ScreenMosaicProvider in the INSTANCE's
        // mProviders map for one whose list starts at 02; the finally block puts the original back
        // so other tests see the usual list.
        val providers = ScreenProviderManager::class.java.getDeclaredField("mProviders").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val map = providers.get(ScreenProviderManager.INSTANCE) as MutableMap<Class<*>, Any>
        val original = map[ScreenMosaicProvider::class.java]!!
        map[ScreenMosaicProvider::class.java] = object : ScreenMosaicProvider() {
            override fun list(): List<MosaicData> = listOf("02", "03").map { object : MosaicData(it, it) {} }
        }
        try {
            val mosaic = MosaicEntity2(0, 98)
            controller.showMosaicPopupWithListener(anchor, mosaic, mosaicListener, dismissListener("closed"))
            idle()
            val styles = listOf(R.id.mosaic_style_0, R.id.mosaic_style_1, R.id.mosaic_style_2).map { find<View>(it) }
            // With no 01 entry, the first style view is hidden and each view maps to index plus
            // one. styleIndex 0 shows on styles[1], a tap on styles[2] sets index 1 and keeps the
            // window, and a tap on styles[1] reports index 0 and closes it.
            assertEquals(View.GONE, styles[0].visibility)
            assertTrue(styles[1].isSelected)
            styles[2].performClick()
            assertEquals(1, mosaic.styleIndex)
            assertEquals(listOf(false, false, true), styles.map { it.isSelected })
            assertEquals(1, windows().size)
            styles[1].performClick()
            idle()
            assertEquals(listOf("style 1", "style 0", "closed"), events)
        } finally {
            map[ScreenMosaicProvider::class.java] = original
        }
    }

    @Test
    fun shapeAndTextSelectorsSetTheIndexAndReportTheConfig() {
        // Four shape configs start with index 0 selected; a tap on the third item sets
        // selectedIndex 2 and reports that config with its index. The text selector does the same
        // for its fifth item with index 4.
        val shapes = ShapeEntity(List(4) { ShapeConfig() }, 0)
        controller.showShapePopup(anchor, shapes, object : ShapeSelector.OnShapeSelectListener {
            override fun onItemSelected(shape: ShapeConfig, index: Int) { events += shape; events += index }
        })
        idle()
        val third = find<View>(res.R.id.item_third)
        assertTrue(find<View>(res.R.id.item_first).isSelected)
        third.performClick()
        assertEquals(2, shapes.selectedIndex)
        assertTrue(third.isSelected && !find<View>(res.R.id.item_first).isSelected)

        val text = TextEntity(List(5) { TextConfig("t$it") }, 0)
        controller.showTextPopup(anchor, text, object : TextSelector.OnTextSelectListener {
            override fun onItemSelected(text: TextConfig, index: Int) { events += text; events += index }
        })
        idle()
        find<View>(res.R.id.item_fifth).performClick()
        assertEquals(4, text.selectedIndex)
        assertEquals(listOf(shapes.shapes[2], 2, text.configs[4], 4), events)
    }

    @Test
    fun oneBubbleAtATimeAboveTheAnchorAndItsDismissClearsIt() {
        // The bubble is centred over the anchor within a pixel, and its bottom edge sits on the
        // anchor's top. While one is up, a second showBubblePopup adds no window and its listener
        // is never called. dismissAll calls the first listener and clears the bubble, so a new one
        // can be shown even with a null listener.
        controller.showBubblePopup(anchor, dismissListener("bubble"))
        idle()
        val bubble = windows().single()
        val lp = bubble.layoutParams as WindowManager.LayoutParams
        assertEquals((anchorX() + anchor.width / 2).toFloat(), (lp.x + bubble.width / 2).toFloat(), 1f)
        assertEquals(IntArray(2).also { anchor.getLocationOnScreen(it) }[1], lp.y + bubble.height)
        controller.showBubblePopup(anchor, dismissListener("second"))
        idle()
        assertEquals(1, windows().size)

        controller.dismissAll()
        idle()
        assertEquals(listOf("bubble"), events)
        controller.showBubblePopup(anchor, null)
        idle()
        assertEquals(1, windows().size)
    }
}
