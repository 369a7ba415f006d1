package indicator

import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import android.widget.SeekBar

/**
 * While the bar is tracked, shows [indicator] ([size] px square) over the thumb and hands it to
 * [updateListener] on each change; every event also goes on to [listener].
 */
class IndicatorSeekBarListener(
    private val indicator: View,
    private val size: Int,
    private val updateListener: OnIndicatorUpdateListener,
    private val listener: SeekBar.OnSeekBarChangeListener
) : SeekBar.OnSeekBarChangeListener {
    fun interface OnIndicatorUpdateListener {
        fun onIndicatorUpdate(indicator: View, value: Int)
    }

    private val popup = PopupWindow(indicator, size, size).apply { isClippingEnabled = false }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        val (x, y) = position(seekBar)
        popup.showAtLocation(seekBar, Gravity.NO_GRAVITY, x, y)
        updateListener.onIndicatorUpdate(indicator, seekBar.progress)
        listener.onStartTrackingTouch(seekBar)
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (popup.isShowing) {
            val (x, y) = position(seekBar)
            popup.update(x, y, -1, -1)
            updateListener.onIndicatorUpdate(indicator, progress)
        }
        listener.onProgressChanged(seekBar, progress, fromUser)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        popup.dismiss()
        listener.onStopTrackingTouch(seekBar)
    }

    /** Screen position of the indicator's top left corner: centred over the thumb, just above the bar. */
    private fun position(seekBar: SeekBar): Pair<Int, Int> {
        val location = IntArray(2)
        seekBar.getLocationOnScreen(location)
        val track = seekBar.width - seekBar.paddingLeft - seekBar.paddingRight
        val range = (seekBar.max - seekBar.min).coerceAtLeast(1)
        val thumbX = seekBar.paddingLeft + track * (seekBar.progress - seekBar.min) / range
        return Pair(location[0] + thumbX - size / 2, location[1] - size)
    }
}
