// Stand-in for the maker's normandy speech service (not served): the speaker is a device, so each text
// asked to be spoken is recorded in order and can be read back (by tests) instead of heard.
package com.youzan.normandy.speak;

import java.util.ArrayList;
import java.util.List;

public class SpeakManager {

    private static final SpeakManager INSTANCE = new SpeakManager();

    private final List<String> spoken = new ArrayList<>();

    private SpeakManager() {
    }

    public static SpeakManager getInstance() {
        return INSTANCE;
    }

    public synchronized void speak(String text) {
        if (text != null) {
            spoken.add(text);
        }
    }

    /** Every text spoken so far, oldest first. */
    public synchronized List<String> getSpoken() {
        return new ArrayList<>(spoken);
    }
}
