package com.youzan.cashier.testing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.cashier.account.ui.LoginActivity;
import com.youzan.cashierhd.R;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Drives the app's screens as a person would: signs in, finds views by their text, taps them. */
public final class Screens {

    /** Signs in on the sign-in screen and returns the Activity that it opens once the backend answers. */
    public static Activity signIn(String account, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.account_login_password)).setText(password);
        login.findViewById(R.id.account_login_button).performClick();
        return next(login);
    }

    /** Waits for the Activity that from (or a fragment of it) asks for, and starts it. */
    public static Activity next(Activity from) {
        Backend.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the cashier home's menu drawer and draws until it has slid open. */
    public static void openMenu(Activity home) {
        home.findViewById(R.id.bt_toolbar_nav).performClick();
        drawFrames(home);
    }

    /** Draws the window frame by frame, 16 ms apart: slides that advance as they are drawn end. */
    public static void drawFrames(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(new Canvas(frame));
        }
    }

    /** Opens the cashier home's menu, taps the entry and returns the screen it starts. */
    public static Activity menu(Activity home, String entry) {
        openMenu(home);
        Backend.await(() -> find(home.findViewById(R.id.nav_grid), entry) != null);
        tap(home, entry);
        shadowOf(Looper.getMainLooper()).idle();
        return next(home);
    }

    /** Pays the home's order in cash, keying the amount received; returns the screen that opens. */
    public static Activity payInCash(Activity home, String received) {
        tap(home, "收款");
        Activity pay = next(home);
        tap(pay, "现金");
        Backend.await(() -> find(pay.getWindow().getDecorView(), received) != null);
        tap(pay, received);
        tap(pay, "收款");
        return next(pay);
    }

    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Whether the screen shows the dialog fragment tagged tag. */
    public static boolean dialogOpen(Activity screen, String tag) {
        Fragment dialog = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tag);
        return dialog != null && dialog.isAdded();
    }

    /** Taps the view showing text (or the nearest parent that listens for taps), which must be enabled. */
    public static void tap(Activity activity, String text) {
        tapIn(activity.getWindow().getDecorView(), text);
    }

    /** Taps the goods in the cashier home's goods pane (the order list may show the same name). */
    public static void tapGoods(Activity home, String name) {
        tapIn(home.findViewById(R.id.activity_abs_tablayout_detail_content_frame), name);
    }

    private static void tapIn(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        assertTrue("disabled: " + text, v.isEnabled());
        v.performClick();
        Backend.await(() -> true);
    }
}
