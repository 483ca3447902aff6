package com.youzan.cashier.sub.comm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.youzan.cashier.core.sub.SubEntity;
import com.youzan.router.Navigator;

/**
 * The customer screen's end of the second-screen channel (//sub/inner/comm): takes a message as
 * SubSender sends it (SubEntity JSON) and hands it to the customer screen (//sub/main).
 */
public class SubComm {

    /** Intent extra holding the message JSON. */
    public static final String EXTRA_MESSAGE = "sub_message";

    private SubComm() {
    }

    /** The message read back; null when it is not a SubEntity. */
    public static SubEntity parse(String message) {
        try {
            // Malformed JSON makes Gson throw a RuntimeException, read here as null.
            return message == null ? null : new Gson().fromJson(message, SubEntity.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Opens the customer screen with the message, or hands it to the one already open. */
    public static boolean deliver(Context context, String message) {
        Intent intent = Navigator.getIntent(context, "//sub/main");
        // No route to the customer screen, or an unreadable message: nothing starts and false is
        // returned.
        if (intent == null || parse(message) == null) {
            return false;
        }
        intent.putExtra(EXTRA_MESSAGE, message);
        // An open customer screen on top gets the message through onNewIntent instead of a second
        // copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
