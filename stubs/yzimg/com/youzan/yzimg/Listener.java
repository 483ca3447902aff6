// Stand-in for the maker's yzimg image library (not served): result of loading an image into a YzImgView.
package com.youzan.yzimg;

public interface Listener {
    void onSuccess();

    void onFailure(Throwable throwable);
}
