// Stand-in for the maker's yzimg image library (not served): receives a bitmap loaded by YzImg.
package com.youzan.yzimg;

import android.graphics.Bitmap;

public abstract class BaseListener {
    public abstract void onBitmapLoaded(Bitmap bitmap);

    public void onFailure(Throwable throwable) {
    }
}
