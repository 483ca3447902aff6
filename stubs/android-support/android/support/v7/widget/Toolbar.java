// Stand-in for the Android support library's Toolbar (not served): the framework's
// android.widget.Toolbar (a ViewGroup with title, navigation icon and menu) does the work, so an
// activity can hand it to Activity.setActionBar.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
