// Stand-in for the maker's normandy second-screen channel (not served): the customer screen is a device,
// so messages sent to a path are recorded in order and can be read back (by tests) instead of shown.
package com.youzan.normandy.zansub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubManager {

    private static final SubManager INSTANCE = new SubManager();

    private final Map<String, List<String>> sent = new HashMap<>();

    private SubManager() {
    }

    public static SubManager getInstance() {
        return INSTANCE;
    }

    public synchronized void send(String path, String message) {
        List<String> messages = sent.get(path);
        if (messages == null) {
            messages = new ArrayList<>();
            sent.put(path, messages);
        }
        messages.add(message);
    }

    /**
     * Hands local files to the customer screen. The screen is a device here, so a file is "stored"
     * by recording it; its address on the screen is its file:// URI. Missing files are skipped.
     */
    public void uploadFiles(List<String> paths, SubFileCallback callback) {
        List<String> urls = new ArrayList<>();
        for (String path : paths) {
            java.io.File file = new java.io.File(path);
            if (!file.isFile()) {
                continue;
            }
            String url = file.toURI().toString();
            urls.add(url);
            if (callback != null) {
                callback.onFileUploaded(url);
            }
        }
        if (callback != null) {
            callback.onAllFilesUploaded(urls);
        }
    }

    /** The messages sent to this path so far, oldest first. */
    public synchronized List<String> getSent(String path) {
        List<String> messages = sent.get(path);
        return messages == null ? Collections.<String>emptyList() : new ArrayList<>(messages);
    }
}
