/*
 * Keeps fonts from the assets in a static map keyed by path, so fpcdPR creates each font only on
 * the first request for its path.
 */
package O;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Font assets, each loaded once.
 */
public class ey {
    private static final HashMap<String, Typeface> fpcdPR = new HashMap<>();

    public static Typeface fpcdPR(Context context, String path) {
        Typeface typeface = fpcdPR.get(path);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), path);
            fpcdPR.put(path, typeface);
        }
        return typeface;
    }
}
