// Stand-in for the maker's yzimg image library (not served): loads images from file and content URIs
// (and plain paths); the network is not reachable offline, so http(s) loads fail with an IOException.
package com.youzan.yzimg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class YzImg {

    private final Context context;

    private YzImg(Context context) {
        this.context = context;
    }

    public static YzImg with(Context context) {
        return new YzImg(context);
    }

    public void loadBitmap(String url, BaseListener listener) {
        try {
            Bitmap bitmap = decode(context, url);
            listener.onBitmapLoaded(bitmap);
        } catch (IOException e) {
            listener.onFailure(e);
        }
    }

    static Bitmap decode(Context context, String url) throws IOException {
        if (url == null || url.isEmpty()) {
            throw new IOException("no image url");
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        InputStream in;
        if (scheme == null) {
            in = new FileInputStream(url);
        } else if ("file".equals(scheme)) {
            in = new FileInputStream(uri.getPath());
        } else if ("content".equals(scheme) || "android.resource".equals(scheme)) {
            in = context.getContentResolver().openInputStream(uri);
        } else {
            throw new IOException("network images are not available: " + url);
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("not an image: " + url);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }
}
