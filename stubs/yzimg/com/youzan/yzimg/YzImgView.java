// Stand-in for the maker's yzimg image library (not served): an ImageView that loads file/content images
// by url and shows a grey placeholder while there is none (network urls stay on the placeholder).
package com.youzan.yzimg;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

public class YzImgView extends ImageView {

    private static final int PLACEHOLDER = 0xffeeeeee;
    private Drawable pending;

    public YzImgView(Context context) {
        super(context);
    }

    public YzImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YzImgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void load(String url) {
        loadUrl(url, null);
    }

    public void load(Uri uri) {
        loadUrl(uri == null ? null : uri.toString(), null);
    }

    public void loadUrl(String url) {
        loadUrl(url, null);
    }

    public void loadUrl(String url, Listener listener) {
        try {
            setImageBitmap(YzImg.decode(getContext(), url));
            if (listener != null) {
                listener.onSuccess();
            }
        } catch (IOException e) {
            setImageDrawable(new ColorDrawable(PLACEHOLDER));
            if (listener != null) {
                listener.onFailure(e);
            }
        }
    }

    public void loadResource(int resId) {
        setImageResource(resId);
    }

    /** Sets the drawable to show; it is shown on apply(). */
    public YzImgView setImage(Drawable drawable) {
        pending = drawable;
        return this;
    }

    public void apply() {
        setImageDrawable(pending);
    }
}
