/*
 * Draws the source into a new ARGB_8888 bitmap of the same size through a paint that removes
 * colour and halves opacity; the source bitmap is only read.
 */
package com.youzan.cashier.base.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class BitmapUtil {

    private BitmapUtil() {
    }

    /** A grey, half transparent copy of the bitmap, for a card that can't be used. */
    public static Bitmap toDisabledBitmap(Bitmap source) {
        // A null source gives null instead of failing.
        if (source == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 turns each pixel into its grey value.
        matrix.setSaturation(0);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        // 128 of 255 is about half opacity, applied on top of the grey filter.
        paint.setAlpha(128);
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
