// Stand-in for the system UI library's dialog panel (miuix.appcompat.internal.widget.DialogParentPanel2):
// the vertical panel that holds an AlertDialog's title, message and buttons.
package miuix.appcompat.internal.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class DialogParentPanel2 extends LinearLayout {
    public DialogParentPanel2(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}
