/*
 * Checks the message centre against the fake server. The home's message icon switches between an
 * unread and a no-unread drawable, and opening messages marks them read in the store. The tests
 * also cover mark-all-read clearing every row's red point, an empty store showing the no-data
 * text, and two messages leading to shop verification forms. The messages helper opens the list
 * and waits for the seeded rows, and backTo pauses and resumes the home so it refreshes its mark.
 * mark reads which drawable resource the icon was inflated from.
 */
package com.youzan.cashier.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.youzan.cashier.core.widget.item.ItemSelectTypeView;
import com.youzan.cashier.message.ui.MessageActivity;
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
public class MessageTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void openingAMessageMarksItReadOnTheServerAndTheHomesMarkGoesOff() throws Exception {
        Activity home = Screens.signIn("13800000000", "abcd1234");
        // The server's unread messages light the mark before the list is opened.
        Backend.await(() -> mark(home) == R.mipmap.ic_youxiaoxi);
        Activity messages = messages(home);
        assertNotNull(Screens.find(messages.getWindow().getDecorView(), "店铺认证"));
        // The newest message opens by itself; the withdrawal one is still unread.
        Backend.await(() -> read(2) == 1);
        // Pausing and resuming the home stands in for returning to it; the mark stays on because
        // message 1 is still unread.
        backTo(home);
        Backend.await(() -> mark(home) == R.mipmap.ic_youxiaoxi);

        messages = messages(home);
        Screens.tap(messages, "提现到账");
        // Tapping a row fills the detail pane with that message's text.
        assertEquals("提现 ¥100.00：已到账", ((TextView) messages.findViewById(R.id.message_detail_text)).getText().toString());
        Backend.await(() -> read(1) == 1);
        backTo(home);
        // With both messages read, the icon switches to the no-unread drawable.
        Backend.await(() -> mark(home) == R.mipmap.ic_wuxiaoxi);
    }

    @Test
    public void markAllReadMarksEveryMessageReadOnTheServer() throws Exception {
        // Message 3 is made unread before sign-in, so more than one row carries a red point before
        // 全部已读 is tapped.
        backend.server.getStore().find("messages", "id", 3).addProperty("read", 0);
        Activity messages = messages(Screens.signIn("13800000000", "abcd1234"));
        // The newest message opens by itself on entry, as in the first test, so its read flag is
        // awaited before all-read is tapped.
        Backend.await(() -> read(2) == 1);
        Screens.tap(messages, "全部已读");
        Backend.await(() -> read(1) == 1);
        // and every row's red point goes off
        Backend.await(() -> !redPointShown(messages.getWindow().getDecorView()));
    }

    @Test
    public void aShopWithoutMessagesSeesAnEmptyList() throws Exception {
        // An empty messages collection leaves the list nothing to show.
        backend.server.getStore().put("messages", new com.google.gson.JsonArray());
        Activity home = Screens.signIn("13800000000", "abcd1234");
        home.findViewById(R.id.ivMessage).performClick();
        // The messages helper cannot be used here because it waits for the 提现到账 row, which this
        // store no longer has.
        Activity messages = Screens.next(home);
        Backend.await(() -> Screens.find(messages.getWindow().getDecorView(), messages.getString(R.string.no_data_message)) != null);
    }

    @Test
    public void aRefusedVerificationsMessageOffersTheChoiceOfAnotherKind() throws Exception {
        Activity messages = messages(Screens.signIn("13800000000", "abcd1234"));
        Screens.tap(messages, "企业认证结果");
        Backend.await(() -> Screens.find(messages.getWindow().getDecorView(), "认证未通过") != null);
        Screens.tap(messages, "选择其他认证方式");
        // The individual choice view is created only after the tap, so it is checked for null
        // before isShown.
        Backend.await(() -> messages.findViewById(R.id.verify_choose_individual) != null
                && messages.findViewById(R.id.verify_choose_individual).isShown());
        ((ItemSelectTypeView) messages.findViewById(R.id.verify_choose_individual)).getButton().performClick();
        Backend.await(() -> messages.findViewById(R.id.shop_verify_name_hint) != null
                && messages.findViewById(R.id.shop_verify_name_hint).isShown());
    }

    @Test
    public void theQuotaMessageOpensTheCompanyVerificationForAShopVerifiedAsAnIndividual() throws Exception {
        Activity messages = messages(Screens.signIn("13800000000", "abcd1234"));
        Screens.tap(messages, "收款额度已用完");
        Backend.await(() -> messages.findViewById(R.id.shop_verify_company_name_hint) != null
                && messages.findViewById(R.id.shop_verify_company_name_hint).isShown());
    }

    /** Taps the home's message icon; the list shows the shop's messages. */
    private static Activity messages(Activity home) {
        home.findViewById(R.id.ivMessage).performClick();
        Activity messages = Screens.next(home);
        assertEquals(MessageActivity.class, messages.getClass());
        Backend.await(() -> Screens.find(messages.getWindow().getDecorView(), "提现到账") != null);
        return messages;
    }

    /** The home comes to the front again. */
    private static void backTo(Activity home) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(home);
        instrumentation.callActivityOnResume(home);
    }

    private static int mark(Activity home) {
        // The shadow records the resource id the drawable was created from, which tells the unread
        // and no-unread icons apart.
        return shadowOf(((ImageView) home.findViewById(R.id.ivMessage)).getDrawable()).getCreatedFromResId();
    }

    private static boolean redPointShown(View v) {
        // Depth-first search of the view tree for a shown red point; isShown is false when any
        // ancestor is hidden, so a point inside a hidden row does not count.
        if (v.getId() == R.id.ivMessageRedPoint && v.isShown()) return true;
        // The instanceof test in the loop condition ends the loop at once for leaf views.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (redPointShown(((ViewGroup) v).getChildAt(i))) return true;
        }
        return false;
    }

    private int read(int id) {
        // Read flag of the stored message with the given id: 1 once read, 0 while unread, as set
        // in the second test.
        return backend.server.getStore().find("messages", "id", id).get("read").getAsInt();
    }
}
