/*
 * Converts a dp value to pixels using the display density of the given resources; for example, 16
 * at density 2.0 gives 32.0.
 */
package co.ixsavan.vieted.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public class ViewUtils {
    public static float applyDimension(Resources resources, float value) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                value,
                resources.getDisplayMetrics()
        );
    }
}
