// Stand-in for the maker's hunterview share sheet (not served): one target of the sheet, with its title
// and icon, acting when clicked.
package com.qima.hunterview;

import android.app.Activity;

public abstract class HunterItem {

    private final String title;
    private final int iconResId;

    /** iconResId 0 shows the title only. */
    protected HunterItem(String title, int iconResId) {
        this.title = title;
        this.iconResId = iconResId;
    }

    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public abstract void onClick(Activity activity, String itemTitle);
}
