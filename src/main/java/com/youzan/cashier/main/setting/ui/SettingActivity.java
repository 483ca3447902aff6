/*
 * Three tabs share one container, and each tab is bound to one settings fragment. show marks the
 * chosen tab as selected with a white background, clears the other two tabs and shows that tab's
 * fragment. The notify tab is opened automatically only on first creation.
 */
package com.youzan.cashier.main.setting.ui;

import android.os.Bundle;
import android.view.View;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.main.R;

/**
 * Cashier settings (//home/cash_settings): the notify sound, the customer screen's pictures and
 * wiping the change to zero, one at a time beside their tabs.
 */
public class SettingActivity extends AbsBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.setting_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tab(R.id.setting_tab_notify, SettingNotifyFragment.class);
        tab(R.id.setting_tab_sub, SettingSubFragment.class);
        tab(R.id.setting_tab_wipe, WipeToZeroFragment.class);
        // After recreation neither a tab nor a fragment is chosen here.
        if (savedInstanceState == null) {
            show(R.id.setting_tab_notify, SettingNotifyFragment.class);
        }
    }

    /**
     * Captures the id and class so each tab's click opens its own fragment.
     */
    private void tab(final int tabId, final Class<?> fragment) {
        findViewById(tabId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(tabId, fragment);
            }
        });
    }

    private void show(int tabId, Class<?> fragment) {
        // These three ids must match the tabs wired in onCreate; a tab missing from this list
        // would keep its highlight.
        for (int id : new int[]{R.id.setting_tab_notify, R.id.setting_tab_sub, R.id.setting_tab_wipe}) {
            findViewById(id).setSelected(id == tabId);
            // 0xffffffff is opaque white and 0x00000000 is fully transparent.
            findViewById(id).setBackgroundColor(id == tabId ? 0xffffffff : 0x00000000);
        }
        getFragmentController().showFragment(fragment, R.id.setting_container, null);
    }
}
