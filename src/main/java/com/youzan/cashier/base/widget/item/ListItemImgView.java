package com.youzan.cashier.base.widget.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.youzan.cashierhd.R;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Row with a title, an image on the right (such as the shop avatar) and an arrow. setImg loads
 * the image from an http(s) URL or a local file path off the main thread; until it arrives, or if
 * it fails, the grey placeholder stays.
 */
public class ListItemImgView extends ListItemView {
    private String imgUrl;

    public ListItemImgView(Context context) {
        this(context, null);
    }

    public ListItemImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView.setVisibility(View.VISIBLE);
    }

    public void setImg(final String url) {
        // Recorded before the load starts so that a result for an older URL is dropped.
        imgUrl = url;
        // Placeholder first, so an empty or failing URL never leaves the previous image.
        imageView.setImageResource(R.drawable.base_widget_placeholder);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // One new thread per call; earlier loads are not stopped, only ignored when they finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(url);
                if (bitmap == null) {
                    return;
                }
                // Moves the bitmap to the main thread, where the view may be touched.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // A later setImg wins over a slower earlier load.
                        if (url.equals(imgUrl)) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }, "ListItemImgView").start();
    }

    private static Bitmap decode(String url) {
        try (InputStream in = url.startsWith("http://") || url.startsWith("https://")
                ? new URL(url).openStream()
                : new FileInputStream(url.startsWith("file://") ? url.substring(7) : url)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
