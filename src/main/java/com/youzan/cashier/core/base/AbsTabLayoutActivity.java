package com.youzan.cashier.core.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.youzan.cashier.base.AbsBaseActivity;

/**
 * Base of the two-pane screens (device, shop verification): a menu pane on the left (1/3) and a
 * detail pane on the right (2/3), each a FragmentHelper stack of getFragmentController().
 */
public class AbsTabLayoutActivity extends AbsBaseActivity {

    private static final String KEY_MENU_CONTAINER_ID = "tab_layout_menu_container_id";
    private static final String KEY_DETAIL_CONTAINER_ID = "tab_layout_detail_container_id";

    /**
     * The ids are generated at run time, so they are saved and restored with the state. Restored
     * fragments find their panes by these ids.
     */
    private int menuContainerId;
    private int detailContainerId;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_MENU_CONTAINER_ID, menuContainerId);
        outState.putInt(KEY_DETAIL_CONTAINER_ID, detailContainerId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.HORIZONTAL);
        // A re-created screen reuses the saved ids; new ids are made only on a first start.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_MENU_CONTAINER_ID)) {
            menuContainerId = savedInstanceState.getInt(KEY_MENU_CONTAINER_ID);
            detailContainerId = savedInstanceState.getInt(KEY_DETAIL_CONTAINER_ID);
        } else {
            menuContainerId = View.generateViewId();
            detailContainerId = View.generateViewId();
        }
        // A width of 0 with weights 1 and 2 splits the width 1:2. For example, 900 px gives 300 px
        // and 600 px.
        root.addView(pane(menuContainerId), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        root.addView(pane(detailContainerId), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2));
        setContentView(root);
    }

    /**
     * The id is set here, before any fragment is added into the pane.
     */
    private FrameLayout pane(int id) {
        FrameLayout pane = new FrameLayout(this);
        pane.setId(id);
        return pane;
    }

    /** Shows the fragment in the menu pane (args may be null). */
    public Fragment addMenuFragment(Class<? extends Fragment> clazz, Bundle args) {
        return getFragmentController().showFragment(clazz, menuContainerId, args);
    }

    /** Shows the fragment on top of the detail pane, or goes back to it when it is already there. */
    public Fragment addDetailFragment(Class<? extends Fragment> clazz, Bundle args) {
        return getFragmentController().showFragment(clazz, detailContainerId, args);
    }
}
