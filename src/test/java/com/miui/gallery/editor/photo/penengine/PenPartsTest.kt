/*
 * Exercises two pen tool views by drawing onto CircleCanvas, which records each drawCircle call
 * instead of painting, so assertions can read radius, colour and style in call order.
 * ScreenDoodlePaintView is checked for its paint type and for the circles it draws at a fixed 60
 * pixel size. ShapeToolView is checked for passing its selected state to its icon.
 */
package com.miui.gallery.editor.photo.penengine

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import com.miui.gallery.editor.photo.app.doodle.DoodlePaintItem
import com.miui.gallery.editor.photo.app.doodle.DoodlePaintItem.PaintType
import com.miui.gallery.editor.photo.screen.doodle.ScreenDoodlePaintView
import com.miui.screenshot.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Records the circles drawn on it: radius, colour and style of each. */
class CircleCanvas : Canvas() {
    val circles = mutableListOf<Triple<Float, Int, Paint.Style>>()
    override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: Paint) {
        circles += Triple(radius, paint.color, paint.style)
    }
}

@RunWith(RobolectricTestRunner::class)
class PenPartsTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun doodleSwatchStepsTypesAndDrawsInTheSetColour() {
        val view = ScreenDoodlePaintView(activity, null)
        assertEquals(PaintType.MEDIUM, view.paintType)
        // Setting the same type twice keeps it, and each set reads back exactly as passed.
        val steps = listOf(PaintType.HEAVY, PaintType.HEAVY, PaintType.MEDIUM, PaintType.LIGHT, PaintType.LIGHT)
            .map { view.setPaintType(it); view.paintType }
        assertEquals(listOf(PaintType.HEAVY, PaintType.HEAVY, PaintType.MEDIUM, PaintType.LIGHT, PaintType.LIGHT), steps)
        view.setPaintType(PaintType.MEDIUM)

        view.setPaintColor(Color.RED)
        view.measure(View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 60, 60)
        val canvas = CircleCanvas()
        view.draw(canvas)
        // The coloured dot is expected at half the medium dimension, so that resource holds a
        // diameter; the white disc drawn first has radius 29.5, half a pixel under half the 60
        // pixel side.
        val inner = activity.resources.getDimension(R.dimen.doodle_paint_medium) / 2
        assertEquals(Triple(inner, Color.RED, Paint.Style.FILL), canvas.circles[1])
        assertEquals(Triple(29.5f, Color.WHITE, Paint.Style.FILL), canvas.circles[0])

        // an item that is not selected still shows: disc, dot and outline
        val unselected = DoodlePaintItem.createPaintItems(activity.resources)[0]
        val plain = CircleCanvas()
        unselected.draw(plain)
        assertEquals(3, plain.circles.size)
        // Being unselected does not fade the item: each circle's colour keeps alpha 255.
        plain.circles.forEach { assertEquals(255, Color.alpha(it.second)) }
    }

    @Test
    fun shapeToolIconFollowsSelection() {
        // Selection set on the tool view reaches the child with id shape_tool_icon, both when it
        // is turned on and when it is turned off.
        val tool = ShapeToolView(activity, null)
        val icon = tool.requireViewById<View>(R.id.shape_tool_icon)
        tool.isSelected = true
        assertTrue(icon.isSelected)
        tool.isSelected = false
        assertFalse(icon.isSelected)
    }
}
