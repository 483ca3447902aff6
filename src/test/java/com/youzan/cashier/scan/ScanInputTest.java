package com.youzan.cashier.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.youzan.cashier.scan.ui.ScanInputManualActivity;
import com.youzan.cashier.tablecard.ui.TableCardActivity;
import com.youzan.cashier.testing.Backend;
import com.youzan.cashier.testing.Screens;
import com.youzan.cashierhd.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ScanInputTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void aTypedCodeOpensTheScreenItNames() throws Exception {
        Activity input = typeCode("cashier://deskcard/detail?code=TC0002");
        // A known code finishes the input as it starts the target, so the next started activity is
        // read from the input itself.
        assertTrue(input.isFinishing());
        Activity cards = Screens.next(input);
        assertEquals(TableCardActivity.class, cards.getClass());
        Backend.await(() -> {
            TextView name = (TextView) cards.findViewById(R.id.table_card_detail_container).findViewById(R.id.name);
            // The name view sits inside the detail container and may not exist yet, hence the null
            // check inside the await.
            return name != null && "2号桌".contentEquals(name.getText());
        });
    }

    @Test
    public void aMemberCodeOpensThatMember() throws Exception {
        Activity members = Screens.next(typeCode("cashier://member/detail?code=13900000002"));
        View pane = members.findViewById(R.id.member_detail_layout);
        Backend.await(() -> Screens.find(pane, "李四") != null);
        assertNull(Screens.find(pane, "张三"));
    }

    @Test
    public void aCodeTheAppDoesNotKnowIsRefused() throws Exception {
        Activity input = typeCode("cashier://unknown/page?id=1");
        // An unknown link only shows the toast: the input stays open and nothing is started from
        // it.
        assertEquals(input.getString(R.string.scan_input_unknown), ShadowToast.getTextOfLatestToast());
        assertFalse(input.isFinishing());
        assertNull(shadowOf(input).getNextStartedActivity());
    }

    @Test
    public void theOrderAndCodeThatACodeNamesReachTheScreensItOpens() throws Exception {
        Activity home = Screens.signIn("13800000000", "abcd1234");
        Backend.await(() -> Screens.find(home.getWindow().getDecorView(), "可乐") != null);
        Screens.tapGoods(home, "可乐");
        Screens.payInCash(home, "5");
        // The cash payment leaves a single order first in the store; its number builds the bill
        // and refund links.
        JsonObject order = backend.server.getStore().list("orders").get(0).getAsJsonObject();
        String orderNo = order.get("orderNo").getAsString();
        Activity bills = Screens.next(typeCode(home, "cashier://bill/detail?orderNo=" + orderNo));
        Backend.await(() -> Screens.find(bills.findViewById(R.id.bill_detail_layout), "¥5.00") != null);
        Activity refund = Screens.next(typeCode(home, "cashier://refund/detail?orderNo=" + orderNo));
        Backend.await(() -> Screens.find(refund.getWindow().getDecorView(), "全部退款") != null);
        // The verify code is written into the stored order, so the verify link resolves to this
        // order and its result text names the order number.
        order.addProperty("verifyCode", "V12345");
        Activity verify = Screens.next(typeCode(home, "cashier://verify?code=V12345"));
        TextView result = (TextView) verify.findViewById(R.id.verify_result);
        Backend.await(() -> result.getText().toString().contains(orderNo));
    }

    private static Activity typeCode(String code) throws Exception {
        // Signs in first and types the code from the resulting home.
        return typeCode(Screens.signIn("13800000000", "abcd1234"), code);
    }

    /** Taps the home's scan icon (no camera here: the code is typed) and sends the code. */
    private static Activity typeCode(Activity home, String code) throws Exception {
        home.findViewById(R.id.iv_scan).performClick();
        Activity input = Screens.next(home);
        assertEquals(ScanInputManualActivity.class, input.getClass());
        ((EditText) input.findViewById(R.id.scan_input_manual_code)).setText(code);
        Screens.tap(input, "确定");
        // The input is returned so callers can follow what it starts next or check that it started
        // nothing.
        return input;
    }
}
