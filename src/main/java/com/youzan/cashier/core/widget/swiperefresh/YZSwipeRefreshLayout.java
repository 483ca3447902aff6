/*
 * Subclasses the support SwipeRefreshLayout without adding behaviour; the attribute constructor
 * lets layouts inflate it from XML.
 */
package com.youzan.cashier.core.widget.swiperefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/** The app's pull-to-refresh container. */
public class YZSwipeRefreshLayout extends SwipeRefreshLayout {

    public YZSwipeRefreshLayout(Context context) {
        super(context);
    }

    public YZSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
