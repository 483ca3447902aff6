/*
 * Signs in, opens the 活动 menu entry and checks that the activities screen lists the shop's running
 * promotions by name and leaves out one that has ended.
 */
package com.youzan.cashier.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.youzan.cashier.main.activities.ui.ActivitiesActivity;
import com.youzan.cashier.testing.Backend;
import com.youzan.cashier.testing.Screens;
import com.youzan.cashierhd.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ActivitiesTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void theShopsRunningActivitiesAreListedByName() throws Exception {
        Activity home = Screens.signIn("13800000000", "abcd1234");
        Activity activities = Screens.menu(home, "活动");
        assertEquals(ActivitiesActivity.class, activities.getClass());
        View list = activities.findViewById(R.id.simple_list);
        // The list fills after the screen opens, so each name is awaited rather than looked up at
        // once.
        Backend.await(() -> Screens.find(list, "满100减10") != null);
        Backend.await(() -> Screens.find(list, "会员日9折") != null);
        // 国庆特惠 has ended.
        assertNull(Screens.find(list, "国庆特惠"));
    }
}
