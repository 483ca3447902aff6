// Stand-in for AndroidSwipeLayout's SimpleSwipeListener (not served): a SwipeListener that ignores every
// callback, so a subclass overrides only the one it needs.
package com.daimajia.swipe;

public class SimpleSwipeListener implements SwipeLayout.SwipeListener {

    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onClose(SwipeLayout layout) {
    }
}
