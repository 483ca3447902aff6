package com.youzan.cashier.core.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import com.youzan.cashier.base.AppHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Image files on the shared storage: the app's own image folder, and pictures saved to the album. */
public class FileUtil {

    /** The app's image folder on shared storage, ending with a slash. */
    public static final String IMAGE_DIR =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/youzan/cashierhd/images/";

    /** Below this many free bytes the sdcard counts as full. */
    private static final long MIN_FREE_BYTES = 10L * 1024 * 1024;

    private FileUtil() {
    }

    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdcardAvailable() {
        // Being mounted is not enough, because the root must also be writable.
        return hasSdcard() && Environment.getExternalStorageDirectory().canWrite();
    }

    public static boolean isSdcardFull() {
        // No sdcard counts as full, so callers checking only this still skip writing.
        if (!hasSdcard()) {
            return true;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // 10 × 1024 × 1024 = 10,485,760 bytes. Exactly that many free counts as not full.
        return stat.getAvailableBytes() < MIN_FREE_BYTES;
    }

    /** Saves the bitmap as PNG into IMAGE_DIR under this name; false when it can't be written. */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String fileName) {
        return write(bitmap, new File(IMAGE_DIR, fileName), Bitmap.CompressFormat.PNG);
    }

    /** Saves the bitmap as JPEG to the album (Pictures/dirName/fileName.jpg) and tells the media scanner. */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String dirName, String fileName) {
        // This goes to the public Pictures folder, not IMAGE_DIR. The dirName subfolder is made by
        // write when missing.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), dirName);
        File file = new File(dir, fileName + ".jpg");
        if (!write(bitmap, file, Bitmap.CompressFormat.JPEG)) {
            return false;
        }
        // The scan is asked for only after a successful write, so the album is never told of an
        // unwritten file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }

    /** An image from IMAGE_DIR, else from the app's assets; null when neither has it. */
    public static Bitmap loadBitmap(String fileName) {
        File file = new File(IMAGE_DIR, fileName);
        // A stored file wins over an asset of the same name. An undecodable file gives null
        // without trying assets.
        if (file.exists()) {
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        try {
            // fileName is read as a path relative to the assets root.
            InputStream in = AppHolder.getInstance().getContext().getAssets().open(fileName);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean write(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        // A null bitmap gives false rather than a NullPointerException.
        if (bitmap == null) {
            return false;
        }
        File dir = file.getParentFile();
        // exists() is checked first because mkdirs() returns false for a folder that is already
        // there.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Quality 100 is the best for JPEG and is ignored for PNG, which is lossless.
                return bitmap.compress(format, 100, out);
            } finally {
                // close runs even if compress throws. A failing close makes the result false even
                // after a good compress.
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
    }
}
