package com.youzan.cashier.core.logic.shopverify;

import android.content.Context;

import com.youzan.cashier.core.http.entity.ShopVerifyInfo;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.UpdateShopVerifyInfo;

/**
 * Handles a verification result that came as a message (type and status only): loads the shop's
 * verification to show it whole, and tells the other screens that it changed.
 */
public class MessageVerifyProcessor {

    /**
     * The three outcomes of handleVerifyInfo; exactly one is called per load when a listener is
     * set.
     */
    public interface OnMessageVerifyListener {
        /** The result as the message gave it (the full request could not be found). */
        void onVerifyResult(ShopVerifyInfo info);

        void onError(String error);

        /** The full request the message was about. */
        void onVerifyInfoUpdated(ShopVerifyInfo info);
    }

    /**
     * One per process. The listener set last replaces any earlier one.
     */
    private static MessageVerifyProcessor instance;

    private OnMessageVerifyListener listener;

    public static synchronized MessageVerifyProcessor getInstance() {
        if (instance == null) {
            instance = new MessageVerifyProcessor();
        }
        return instance;
    }

    /**
     * A null listener makes handleVerifyInfo load without reporting.
     */
    public void setOnMessageVerifyListener(OnMessageVerifyListener listener) {
        this.listener = listener;
    }

    public void handleVerifyInfo(Context context, final ShopVerifyInfo message) {
        // Posted before the load starts, so other screens hear of the change even when the load
        // fails.
        RxBus.getInstance().post(new UpdateShopVerifyInfo());
        // A new processor for each message. check shows a progress dialog on context.
        ShopVerifyProcessor processor = new ShopVerifyProcessor();
        processor.setOnShopVerifyListener(new ShopVerifyProcessor.OnShopVerifyListener() {
            @Override
            public void onUnverified() {
                if (listener != null) {
                    listener.onVerifyResult(message);
                }
            }

            @Override
            public void onVerifyInfo(ShopVerifyInfo info) {
                if (listener == null) {
                    return;
                }
                // The full request is reported only when the latest request has the message's
                // type. Otherwise the message is reported as given.
                if (info.type == message.type) {
                    listener.onVerifyInfoUpdated(info);
                } else {
                    listener.onVerifyResult(message);
                }
            }

            @Override
            public void onFailed() {
                if (listener != null) {
                    // A fixed text; the network error itself is not passed on.
                    listener.onError("load verify info failed");
                }
            }
        });
        processor.check(context);
    }
}
