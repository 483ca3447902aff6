// Stand-in for the maker's scan library (com.youzan.scan, not served): the callback that receives
// each decoded code. The camera is a device; BaseCaptureFragment hands on only the codes given to it.
package com.youzan.scan;

public interface OnDecodedListener {
    void onDecoded(String text);
}
