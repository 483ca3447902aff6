/*
 * Follows one cash sale through a shift hand-over. It signs in and sells a 可乐 paid with ¥5 in
 * cash. It then opens the hand-over screen and checks the order count, sales and cash takings.
 * After confirming, it checks the store's hand-over record and that the next hand-over screen
 * starts with no orders.
 */
package com.youzan.cashier.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.youzan.cashier.main.common.ui.HandOverActivity;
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
public class HandOverTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void theShiftsCashTakingsShowAndConfirmingHandsOverOnTheServer() throws Exception {
        // The shift starts now: the sample sales of earlier days are not in it.
        backend.server.getStore().object("shift").addProperty("startTime", System.currentTimeMillis());
        Activity home = Screens.signIn("13800000000", "abcd1234");
        Backend.await(() -> Screens.find(home.getWindow().getDecorView(), "可乐") != null);
        Screens.tapGoods(home, "可乐");
        // Only the 2.80 price counts as cash takings, not the 5 tendered.
        Screens.payInCash(home, "5");

        Screens.tap(home, "交班");
        Activity handOver = Screens.next(home);
        assertEquals(HandOverActivity.class, handOver.getClass());
        TextView detail = (TextView) handOver.findViewById(R.id.hand_over_detail);
        // The detail fills asynchronously; once the order count shows, the other figures are read
        // at once.
        Backend.await(() -> detail.getText().toString().contains("订单数：1"));
        assertTrue(detail.getText().toString(), detail.getText().toString().contains("销售额：¥2.80"));
        assertTrue(detail.getText().toString(), detail.getText().toString().contains("现金收入：¥2.80"));

        Screens.tap(handOver, "确认交班");
        Backend.await(() -> detail.getText().toString().startsWith("已交班"));
        JsonObject done = backend.server.getStore().list("handOvers").get(0).getAsJsonObject();
        // The store keeps the cash amount in fen: ¥2.80 is 280.
        assertEquals(280, done.get("cashAmount").getAsLong());
        assertTrue(done.get("handedOver").getAsBoolean());
        // The next shift starts empty.
        Screens.tap(home, "交班");
        // Taken again from home, so this is the hand-over screen started by the second tap.
        Activity next = Screens.next(home);
        TextView nextDetail = (TextView) next.findViewById(R.id.hand_over_detail);
        Backend.await(() -> nextDetail.getText().toString().contains("订单数：0"));
    }
}
