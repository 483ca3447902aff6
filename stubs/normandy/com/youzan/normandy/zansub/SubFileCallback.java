// Stand-in for the maker's normandy second-screen channel (not served): told as each file handed to
// the customer screen is stored there, then once with all of their addresses in order.
package com.youzan.normandy.zansub;

import java.util.List;

public interface SubFileCallback {
    void onFileUploaded(String url);

    void onAllFilesUploaded(List<String> urls);
}
