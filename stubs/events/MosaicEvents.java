// Stand-in for the mosaic analytics events, which can't be had: it only logs each event.
package events;

import android.util.Log;

public final class MosaicEvents {
    private MosaicEvents() {
    }

    public static void onMosaicSelected(int position) {
        Log.i("MosaicEvents", "mosaic selected: " + position);
    }
}
