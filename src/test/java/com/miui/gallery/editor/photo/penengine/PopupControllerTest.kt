package com.miui.gallery.editor.photo.penengine

import android.app.Activity
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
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
import android.view.WindowManagerGlobal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import shape.ShapeConfig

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

    private fun windows(): List<View> = WindowManagerGlobal.getInstance().windowViews.drop(1)

    private fun <T : View> find(id: Int): T = windows().last().requireViewById(id)

    private fun descendants(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { descendants(g.getChildAt(it)) } } ?: emptyList())

    private fun anchorX() = IntArray(2).also { anchor.getLocationOnScreen(it) }[0]

    private fun dismissListener(name: String) = PopupWindow.OnDismissListener { events += name }

    private fun brushListener(brush: BrushEntity) = object : BrushPanel.BrushChangeListener {
        override fun onBrushSizeChanged(brush: BrushEntity) { events += "size ${brush.sizeIndex}" }
        override fun onBrushAlphaChanged(brush: BrushEntity) { events += "alpha ${brush.alpha}" }
    }

    @Test
    fun eachShowPutsItsPanelBesideTheAnchorAndTheLatestDismissListenerIsCalled() {
        val text = TextEntity(List(5) { TextConfig("t$it") }, 0)
        controller.showTextPopupWithListener(anchor, text, null, dismissListener("text"))
        idle()
        val window = windows().single()
        assertEquals("Item 5", find<View>(res.R.id.item_fifth).contentDescription)
        assertTrue((window.layoutParams as WindowManager.LayoutParams).x > anchorX() + anchor.width)

        controller.setRightSide(false)
        val brush = BrushEntity(Color.RED, 0.5f, intArrayOf(5, 15, 25), 15)
        controller.showBrushPopupWithListener(anchor, brush, null, dismissListener("brush"))
        idle()
        assertSame(window, windows().single())
        find<View>(R.id.brush_alpha_seek_bar)
        val lp = window.layoutParams as WindowManager.LayoutParams
        assertTrue(lp.x + window.width < anchorX())

        controller.detachView(anchor)
        idle()
        assertEquals(listOf("brush"), events)
        assertTrue(windows().isEmpty())
    }

    @Test
    fun brushBarsSetAlphaAndSizeAndTheSizePopupShowsTheDiameter() {
        val brush = BrushEntity(Color.RED, 0.5f, intArrayOf(5, 15, 25), 15)
        controller.showBrushPopup(anchor, brush, brushListener(brush))
        idle()
        val alphaBar = find<SeekBar>(R.id.brush_alpha_seek_bar)
        val sizeBar = find<SeekBar>(R.id.brush_size_seek_bar)
        val alphaLabel = find<TextView>(R.id.brush_alpha_label)
        val sizeLabel = find<TextView>(R.id.brush_size_label)
        assertEquals("50%", alphaLabel.text.toString())
        assertEquals("50%", sizeLabel.text.toString())

        alphaBar.progress = 40
        assertEquals("40%", alphaLabel.text.toString())
        val sizeListener = shadowOf(sizeBar).onSeekBarChangeListener
        sizeListener.onStartTrackingTouch(sizeBar)
        sizeBar.progress = 5
        assertEquals("1%", sizeLabel.text.toString())
        sizeBar.progress = 25
        assertEquals("100%", sizeLabel.text.toString())
        val canvas = CircleCanvas()
        find<View>(R.id.v_paint_size).draw(canvas)
        assertEquals(12.5f, canvas.circles.single().first, 0f)
        assertEquals(listOf("alpha 0.4", "size 5", "size 25"), events)

        sizeListener.onStopTrackingTouch(sizeBar)
        idle()
        assertEquals(1, windows().size)
    }

    @Test
    fun colourPanelReportsThePickedColourAndClosesTheContainer() {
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
}
