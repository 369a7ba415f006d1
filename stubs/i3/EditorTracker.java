// Stand-in for the editor's analytics tracker, which can't be had: it only logs each event.
package i3;

import android.util.Log;

public final class EditorTracker {
    private static final String TAG = "EditorTracker";

    private EditorTracker() {
    }

    public static void trackShapeSelected(int position) {
        Log.i(TAG, "shape selected: " + position);
    }

    public static void trackTextSelected(int position) {
        Log.i(TAG, "text selected: " + position);
    }
}
