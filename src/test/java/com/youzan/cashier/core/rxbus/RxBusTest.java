/*
 * Checks RxBus delivery rules: a subscriber gets only events of the type it asked for, only events
 * posted after it subscribed, and only once the main looper runs.
 */
package com.youzan.cashier.core.rxbus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Subscription;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class RxBusTest {

    @Before
    public void subscribeAtOnce() {
        // The bus subscribes on the io scheduler; running it at once makes the order of posts fixed.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
    }

    @After
    public void reset() {
        // Restores RxJava's default schedulers so the immediate io scheduler does not leak into
        // other tests.
        RxJavaHooks.reset();
    }

    @Test
    public void deliversMatchingEventsOnTheMainThreadAndNeverReplays() {
        // Posted before anyone subscribes, so it must not reach the later subscriber.
        RxBus.getInstance().post("before");
        List<Object> strings = new ArrayList<>();
        List<Object> intents = new ArrayList<>();
        Subscription a = RxBus.getInstance().observeEvent(String.class).subscribe(strings::add);
        Subscription b = RxBus.getInstance().observeIntent().subscribe(intents::add);
        RxBus.getInstance().post("after");
        RxBus.getInstance().post(42);
        RxBus.getInstance().post(new Intent("x"));
        // Nothing has arrived yet: delivery waits for the main looper to be idled.
        assertEquals(0, strings.size());
        shadowOf(Looper.getMainLooper()).idle();
        // Only the string posted after subscribing arrives; the Integer and the Intent are kept
        // out of the String stream.
        assertEquals(List.of("after"), strings);
        assertEquals("x", ((Intent) intents.get(0)).getAction());
        a.unsubscribe();
        b.unsubscribe();
    }
}
