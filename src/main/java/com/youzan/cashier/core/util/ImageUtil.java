package com.youzan.cashier.core.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

/** Bitmap helpers. */
public class ImageUtil {

    private ImageUtil() {
    }

    /**
     * A copy of the background with the front drawn at (left, top). Without a background the
     * front goes on white, large enough to hold it at that offset.
     */
    public static Bitmap mergeBitmap(Bitmap background, Bitmap front, int left, int top) {
        Bitmap result;
        if (background == null) {
            // With left 10, top 20 and a 100×50 front, the result is 120×80: left is reused as the
            // right and bottom margin.
            result = Bitmap.createBitmap(left * 2 + front.getWidth(), top + front.getHeight() + left, Bitmap.Config.ARGB_8888);
            result.eraseColor(Color.WHITE);
        } else {
            // Canvas needs a mutable bitmap, so the background is copied and left untouched. A
            // front beyond its edges is clipped.
            result = background.copy(Bitmap.Config.ARGB_8888, true);
        }
        new Canvas(result).drawBitmap(front, left, top, null);
        return result;
    }
}
