// Stand-in for AndroidSwipeLayout's SwipeLayout (com.daimajia.swipe, not served): a row whose last child (the
// surface) slides left and pulls in the child behind it from the right edge; a horizontal drag or open()/close() moves it.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    /**
     * The real SwipeListener also declares onStartOpen, onStartClose, onUpdate and onHandRelease.
     * This stub has only the two end callbacks.
     */
    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private boolean swipeEnabled = true;
    private boolean open;
    private float downX;
    private float downY;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    /** The surface: the last child. */
    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /** The surface and the view behind it slide left by that view's width. */
    public void open() {
        // The layout jumps straight to its end position, where the real open() and close() animate
        // the slide.
        if (!open) {
            open = true;
            applyState();
            for (SwipeListener l : new ArrayList<>(listeners)) {
                l.onOpen(this);
            }
        }
    }

    public void close() {
        if (open) {
            open = false;
            applyState();
            for (SwipeListener l : new ArrayList<>(listeners)) {
                l.onClose(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyState();
    }

    /** Closed, the view behind lies just past the right edge (clipped); open, both are moved in. */
    private void applyState() {
        View surface = getSurfaceView();
        if (surface == null || getChildCount() < 2) {
            return;
        }
        View behind = getChildAt(0);
        int width = behind.getVisibility() == GONE ? 0 : behind.getWidth();
        surface.setTranslationX(open ? -width : 0);
        behind.setTranslationX(open ? 0 : width);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            // The surface does not follow the finger here. Only the release decides between open,
            // close or click, while the real layout drags the surface as the finger moves.
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                if (dx < -touchSlop) {
                    open();
                } else if (dx > touchSlop) {
                    close();
                } else {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }
}
