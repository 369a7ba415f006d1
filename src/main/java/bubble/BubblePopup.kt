package bubble

import android.content.Context
import android.view.ViewGroup
import com.miui.gallery.editor.photo.penengine.BaseToolPopup
import com.miui.screenshot.R

/** A short tip in a ShadowLayout bubble whose arrow points at the tool it is shown for. */
class BubblePopup(context: Context) : BaseToolPopup(context) {
    init {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        contentView = inflater.inflate(R.layout.pen_bubble_popup, null)
    }
}
