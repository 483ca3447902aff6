// Stand-in for the Android support library's ResourcesCompat (not served): hands on to Resources.
package android.support.v4.content.res;

import android.content.res.Resources;

public final class ResourcesCompat {
    private ResourcesCompat() {
    }

    public static int getColor(Resources res, int id, Resources.Theme theme) {
        return res.getColor(id, theme);
    }
}
