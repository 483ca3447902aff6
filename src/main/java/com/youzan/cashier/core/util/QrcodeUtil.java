/*
 * Turns text into QR code bitmaps with ZXing and decodes base64 image data into bitmaps.
 * encodeQrBitmap builds a square BitMatrix with UTF-8 encoding, then paints each cell into an ARGB
 * pixel array, with black for set modules and the given color elsewhere. createQrBitmap fixes the
 * size, margin and background for the common case. The -999 sentinels let callers skip the margin
 * hint or the background color.
 */
package com.youzan.cashier.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.youzan.cashier.base.utils.StringUtil;

import java.util.Hashtable;

public class QrcodeUtil {

    /**
     * Passed as margin, this leaves ZXing's own quiet-zone default in place.
     */
    public static int unsetMarginValue = -999;
    /**
     * Passed as color, this leaves unset pixels at 0, which is fully transparent in ARGB.
     */
    public static int unsetColorValue = -999;

    /**
     * 生成二维码
     */
    public static Bitmap createQrBitmap(String string) throws WriterException {
        // Produces 300×300 pixels with a one-module margin and a white background.
        return encodeQrBitmap(string, 300, 1, Color.WHITE);
    }

    public static Bitmap encodeQrBitmap(String string, int size, int margin, int color) throws WriterException {
        Bitmap bitmap = null;
        // When StringUtil.isEmpty reports the text empty, nothing is encoded and null is returned.
        if (!StringUtil.isEmpty(string)) {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            if (margin != unsetMarginValue) {
                hints.put(EncodeHintType.MARGIN, margin);
            }

            BitMatrix bitMatrix = new MultiFormatWriter().encode(string, BarcodeFormat.QR_CODE, size, size, hints);

            // The bitmap is sized from the matrix the writer returned, not from the requested
            // size.
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (color != unsetColorValue) {
                        // The background is written first and then overwritten by opaque black for
                        // set modules. With the sentinel color, unset cells stay 0 and are
                        // transparent.
                        pixels[y * width + x] = color;
                    }
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    }
                }
            }

            // ARGB_4444 stores each pixel in 16 bits, so the colors are reduced to four bits per
            // channel.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        }
        return bitmap;
    }

    /**
     * 将base64字符解码为Bitmap
     */
    public static Bitmap decodeBase64Bitmap(String base64Data) {

        String dataPrix = "data:image/png;base64,";
        // Removes the PNG data-URI prefix where present, so both bare base64 and a data URI
        // decode. base64Data must be non-null, because this call sits outside the try.
        String data = base64Data.replace(dataPrix, "");
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = android.util.Base64.decode(data, android.util.Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
