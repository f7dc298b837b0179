/*
 * Converts density-independent pixels to pixels for this context's display; for example, 10 dp at
 * density 2 gives 20.
 */
package io.smooch.ui.utils;

import android.content.Context;
import android.util.TypedValue;

public class DpUtils {

    public static float toPixels(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
