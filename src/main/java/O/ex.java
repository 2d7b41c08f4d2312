package O;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Screen measures, read from the system resources so they need no Context.
 */
public class ex {
    // Width of the screen in pixels
    public static int fpcdPR() {
        // The cast truncates: 1.5 dp at density 3.0 gives 4.5, so 4 pixels.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    // dp in pixels
    public static int fpcdPR(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
