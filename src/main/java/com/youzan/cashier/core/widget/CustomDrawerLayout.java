/*
 * Extends DrawerLayout so that a mostly horizontal drag starting within edgeWidth of the left
 * side, or made while either drawer is open, is taken from the child views. Other gestures are
 * passed to DrawerLayout's own handling. An IllegalArgumentException thrown by DrawerLayout's
 * touch handlers is swallowed and treated as an unhandled event.
 */
package com.youzan.cashier.core.widget;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.youzan.cashier.core.R;

public class CustomDrawerLayout extends DrawerLayout {

    private float downX;
    private float downY;
    private int edgeWidth = 0;
    /**
     * Field initializers run after the super constructor returns, so getContext() is already
     * available here.
     */
    private int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    public CustomDrawerLayout(Context context) {
        this(context, null);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // x is measured from this view's left edge, so only drags whose current point is within
        // this many pixels of that edge, or made while a drawer is open, are intercepted.
        edgeWidth = context.getResources().getDimensionPixelOffset(R.dimen.dp_100);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result;
        try {
            float x = ev.getX();
            float y = ev.getY();

            switch (ev.getAction()){
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    downY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Distances are truncated to whole pixels before being compared as squared
                    // lengths, which avoids a square root.
                    int dx = (int)Math.abs(x - downX);
                    int dy = (int)Math.abs(y - downY);

                    // once past the slop, only a mostly horizontal swipe near the edge or with a drawer open is taken
                    if (dx * dx + dy * dy > touchSlop * touchSlop) {
                        // The drag must be more than four times as wide as it is tall. For
                        // example, dx 10 and dy 2 passes, while dx 10 and dy 3 does not, because
                        // 10 is not greater than 12.
                        if(dx > dy * 4) {
                            if (x < edgeWidth || isDrawerOpen(Gravity.START) || isDrawerOpen(Gravity.END)) {
                                return true;
                            }
                        }
                        return false;
                    }
                    break;
            }

            // DOWN events, moves still within the slop, and other actions reach DrawerLayout's own
            // interception.
            result = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            result = false;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        try {
            result = super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            result = false;
        }
        return result;
    }
}
