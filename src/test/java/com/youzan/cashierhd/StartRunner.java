/*
 * One test starts the local server, points api_base_url at it and launches the manifest's
 * launcher. follow builds each screen, settles it and shows it, then followStarted keeps following
 * started intents until one screen stays. Each click entry then fills fields, taps, settles,
 * redraws and follows again. The shots counter numbers the pictures across the whole run.
 */
package com.youzan.cashierhd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.cashier.backend.BackendServer;
import com.youzan.cashier.testing.Backend;
import com.youzan.cashier.testing.Screens;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app as a tablet would, from the manifest's launcher, against the backend
 * stand-in. It follows every Activity that is started, prints the texts on each screen and writes
 * target/start-N.png. Optional input: -Dstart.input=text1,text2 fills the screen's text fields in
 * order, then -Dstart.click=label taps the view showing that label (repeatable with ';').
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StartRunner {
    private int shots;

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(new File(Backend.DATA));
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("cashier_settings", Context.MODE_PRIVATE).edit()
                .putString("api_base_url", server.getUrl()).commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = follow(launch);
        // Inputs are grouped by ';' in step with clicks, so group i fills the fields before click
        // i. Commas split a group into one value per field.
        String[] inputs = System.getProperty("start.input", "").split(";", -1);
        String[] clicks = System.getProperty("start.click", "").split(";", -1);
        // The loop stops at the first empty click entry. An unset property gives one empty entry,
        // so nothing is tapped.
        for (int i = 0; i < clicks.length && !clicks[i].isEmpty(); i++) {
            // The one-element array is a cursor shared by the recursion. Values go into visible
            // fields in depth-first order.
            fill(activity.getWindow().getDecorView(), i < inputs.length ? inputs[i].split(",") : new String[0], new int[1]);
            View target = find(activity.getWindow().getDecorView(), clicks[i]);
            if (target == null) {
                System.out.println("no view shows '" + clicks[i] + "'");
                break;
            }
            // The label is often a child TextView, so the tap climbs to the nearest ancestor with
            // a click listener. Unlike Screens.tap, it does not check that the view is enabled.
            while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            target.performClick();
            settle();
            Screens.drawFrames(activity);
            Activity next = followStarted(activity);
            // If the tap started nothing and the screen is still open, the screen is shown again
            // so the tap's result is recorded. A new screen was already shown by follow.
            if (next == activity && !activity.isFinishing()) show(activity);
            activity = next;
        }
        server.stop();
    }

    private Activity follow(Intent intent) throws Exception {
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        Activity activity = (Activity) Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
        settle();
        show(activity);
        // The recursion through followStarted means a screen that starts another at once is passed
        // over in a single call, as the launcher forwarding to sign-in is.
        return followStarted(activity);
    }

    private Activity followStarted(Activity activity) throws Exception {
        // Starts made through the application context are recorded on the application's shadow,
        // not the Activity's, so both are checked.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        // An intent with no component can't be built as an Activity, so it is not followed.
        if (next == null || next.getComponent() == null) {
            if (next == null && activity.isFinishing()) System.out.println("(screen finished)");
            return activity;
        }
        ComponentName c = next.getComponent();
        System.out.println("-> " + c.getClassName());
        return follow(next);
    }

    private void settle() throws InterruptedException {
        // Answers from the backend arrive on other threads; give them time, then run the main looper.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("(toast: " + ShadowToast.getTextOfLatestToast() + ")");
        print(root);
        // A view that has not been laid out has zero size, and the bitmap needs at least 1x1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The pre-increment numbers pictures from start-1.png, and the count runs across every
        // screen shown.
        File png = new File("target/start-" + (++shots) + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(picture: " + png + ")");
    }

    private void print(View v) {
        // GONE and INVISIBLE subtrees are skipped, so only what the screen shows is printed.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence h = ((TextView) v).getHint();
            // An empty field prints its hint in brackets, so inputs can be told apart from labels.
            if (t != null && t.length() > 0) System.out.println("  " + t);
            else if (h != null && h.length() > 0) System.out.println("  [" + h + "]");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }

    private void fill(View v, String[] values, int[] next) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof EditText && next[0] < values.length) ((EditText) v).setText(values[next[0]++]);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) fill(((ViewGroup) v).getChildAt(i), values, next);
        }
    }

    private View find(View v, String label) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // contentEquals needs the whole text to match. The first match in depth-first order wins.
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) return f;
            }
        }
        return null;
    }
}
