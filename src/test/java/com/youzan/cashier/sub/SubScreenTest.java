/*
 * Checks the customer-facing second screen. The tests cover goods added to an order, the amount
 * due when cash is chosen, the change after a cash payment, and idle pictures chosen in the
 * settings. The app's messages to the screen are read from SubManager's sent list for //sub/main
 * and handed to SubComm.deliver. The activity that delivery starts is built as SubActionActivity,
 * and later messages reach that same screen through newIntent. The last test checks which stored
 * picture path survives a removal.
 */
package com.youzan.cashier.sub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.SubImageInfo;
import com.youzan.cashier.main.setting.ui.SettingActivity;
import com.youzan.cashier.order.payment.ui.PaymentResultActivity;
import com.youzan.cashier.sub.comm.SubComm;
import com.youzan.cashier.sub.ui.SubActionActivity;
import com.youzan.cashier.testing.Backend;
import com.youzan.cashier.testing.Screens;
import com.youzan.cashierhd.R;
import com.youzan.normandy.zansub.SubManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SubScreenTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void goodsPutInTheOrderShowOnTheCustomerScreenWithTheTotal() throws Exception {
        Activity home = Screens.signIn("13800000000", "abcd1234");
        Backend.await(() -> Screens.find(home.getWindow().getDecorView(), "薯片") != null);
        Screens.tapGoods(home, "可乐");
        ActivityController<SubActionActivity> sub = customerScreen(home);
        View screen = sub.get().getWindow().getDecorView();
        Backend.await(() -> Screens.find(screen, "可乐") != null);
        // the screen stays open while more goods come in
        Screens.tapGoods(home, "可乐");
        Screens.tapGoods(home, "薯片");
        // Later messages are delivered the same way, and newIntent feeds the started intent to the
        // screen already open instead of building a new one.
        assertTrue(SubComm.deliver(home, lastSent()));
        sub.newIntent(shadowOf(home).getNextStartedActivity());
        Backend.await(() -> Screens.find(screen, "薯片") != null);
        assertNotNull("2 x 2.80", Screens.find(screen, "¥5.60"));
        assertNotNull("2 x 2.80 + 6.80", Screens.find(screen, "¥12.40"));
    }

    @Test
    public void choosingCashShowsTheAmountToTakeOnTheCustomerScreen() throws Exception {
        Activity home = Screens.signIn("13800000000", "abcd1234");
        Backend.await(() -> Screens.find(home.getWindow().getDecorView(), "可乐") != null);
        Screens.tapGoods(home, "可乐");
        Screens.tap(home, "收款");
        Activity pay = Screens.next(home);
        Screens.tap(pay, "现金");
        View screen = customerScreen(pay).get().getWindow().getDecorView();
        Backend.await(() -> Screens.find(screen, "应收") != null);
        // 2.80 is the single cola's price, the amount to take.
        assertNotNull(Screens.find(screen, "¥2.80"));
    }

    @Test
    public void aCashPaymentShowsTheChangeOnTheCustomerScreen() throws Exception {
        Activity home = Screens.signIn("13800000000", "abcd1234");
        Backend.await(() -> Screens.find(home.getWindow().getDecorView(), "可乐") != null);
        Screens.tapGoods(home, "可乐");
        Activity result = Screens.payInCash(home, "5");
        assertEquals(PaymentResultActivity.class, result.getClass());
        // 5 paid less 2.80 gives the ¥2.20 change, awaited on the result screen before the
        // customer screen is built.
        Backend.await(() -> Screens.find(result.getWindow().getDecorView(), "¥2.20") != null);
        View screen = customerScreen(result).get().getWindow().getDecorView();
        Backend.await(() -> Screens.find(screen, "找零") != null);
        assertNotNull(Screens.find(screen, "¥5.00"));
        assertNotNull(Screens.find(screen, "¥2.20"));
    }

    @Test
    public void aPictureChosenInTheSettingsFillsTheIdleCustomerScreen() throws Exception {
        Activity home = Screens.signIn("13800000000", "abcd1234");
        // the home's empty order, sent as it opens, comes to the screen first
        ActivityController<SubActionActivity> sub = customerScreen(home);
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_tab_sub).performClick();
        Backend.await(() -> true);
        // The + tile starts the picture picker, whose started intent is answered below.
        Screens.find(settings.findViewById(R.id.all_screen_scrollview), "+").performClick();
        File picture = File.createTempFile("sub", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A small real PNG lets the screen decode a bitmap from the chosen path.
            Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's answer carries the chosen paths in selected_items.
        Intent picked = new Intent().putStringArrayListExtra("selected_items", new ArrayList<>(List.of(picture.getPath())));
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(), Activity.RESULT_OK, picked);
        // The new picture list is sent to the screen and delivered like the order messages.
        assertTrue(SubComm.deliver(settings, lastSent()));
        sub.newIntent(shadowOf(settings).getNextStartedActivity());
        ViewGroup pictures = (ViewGroup) sub.get().findViewById(R.id.sub_all_images);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        // The first child shows the decoded picture as a BitmapDrawable.
        assertTrue(((ImageView) pictures.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void removingAPictureKeepsTheOneBesideItStoredWhenAnEarlierFileIsGone() throws Exception {
        Screens.signIn("13800000000", "abcd1234");
        File first = File.createTempFile("sub", ".png");
        File second = File.createTempFile("sub", ".png");
        SubImageInfo stored = new SubImageInfo();
        // The first stored path names a file that does not exist; the other two are real temporary
        // files.
        stored.setAllScreenImgs(new ArrayList<>(List.of("/gone/sub.png", first.getPath(), second.getPath())));
        BaseSharedPreferences.getInstance().put("sub_imgs", stored);
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_tab_sub).performClick();
        Backend.await(() -> true);
        // the missing file shows no thumbnail, so the first "×" is the first file's
        Screens.find(settings.findViewById(R.id.all_screen_scrollview), "×").performClick();
        // After the removal the stored list holds only the second file: both the missing path and
        // the first file are gone.
        assertEquals(List.of(second.getPath()),
                BaseSharedPreferences.getInstance().get("sub_imgs", new SubImageInfo()).getAllScreenImgs());
    }

    /** Hands the last message sent to the customer screen over, as the second screen's channel does. */
    private static ActivityController<SubActionActivity> customerScreen(Activity from) {
        // deliver reports whether it handed the message over; the handover starts
        // SubActionActivity, whose intent is caught and built into a running activity.
        assertTrue(SubComm.deliver(from, lastSent()));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(SubActionActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SubActionActivity.class, intent).setup();
    }

    private static String lastSent() {
        List<String> sent = SubManager.getInstance().getSent("//sub/main");
        // The newest message is the last one in the list, and at least one must have been sent.
        return sent.get(sent.size() - 1);
    }
}
