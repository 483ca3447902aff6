package com.youzan.cashier.core.logic.shopverify;

import android.content.Context;

import com.youzan.cashier.core.http.entity.ShopVerifyInfo;
import com.youzan.cashier.core.http.task.MineTask;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import java.util.List;

/**
 * Loads the shop's verification (its latest request) and tells the listener: none yet, the
 * request found, or a failed load.
 */
public class ShopVerifyProcessor {

    /**
     * Screens name the callbacks differently, so each is a chain of defaults: the processor calls
     * the first name, a screen overrides the one it uses.
     */
    public interface OnShopVerifyListener {
        /** The shop has sent no verification yet: by default a new (company) verification starts. */
        default void onUnverified() {
            // Overriding a middle name in a chain stops the calls below it. check calls only
            // onUnverified, onVerifyInfo and onFailed.
            onCompanyVerify();
        }

        default void onCompanyVerify() {
        }

        /** An individual verification to go on with (the message screen's name). */
        default void onIndividualVerify(ShopVerifyInfo info) {
        }

        /** The verification found: by default its state is shown. */
        default void onVerifyStatus(ShopVerifyInfo info) {
        }

        /**
         * Default chain: onVerifyInfo goes to onVerifyInfoLoaded, then to onVerifyStatus.
         */
        default void onVerifyInfo(ShopVerifyInfo info) {
            onVerifyInfoLoaded(info);
        }

        default void onVerifyInfoLoaded(ShopVerifyInfo info) {
            onVerifyStatus(info);
        }

        /** A verification that changed after it was first shown. */
        default void onVerifyInfoUpdated(ShopVerifyInfo info) {
            // check never calls this; a caller such as MessageVerifyProcessor's listener uses it.
            onVerifyInfoChanged(info);
        }

        default void onVerifyInfoChanged(ShopVerifyInfo info) {
        }

        default void onFailed() {
        }
    }

    private OnShopVerifyListener listener;

    public void setOnShopVerifyListener(OnShopVerifyListener listener) {
        this.listener = listener;
    }

    /**
     * Another name for setOnShopVerifyListener.
     */
    public void setListener(OnShopVerifyListener listener) {
        setOnShopVerifyListener(listener);
    }

    /** Loads the verification (with a progress dialog on context) and reports it. */
    public void check(Context context) {
        // Each call makes a new request. The subscription is not kept, so it cannot be cancelled
        // from here.
        new MineTask().getShopVerifyInfos().subscribe(new NetProgressSubscriber<List<ShopVerifyInfo>>(context) {
            @Override
            public void onNext(List<ShopVerifyInfo> infos) {
                if (listener == null) {
                    return;
                }
                if (infos == null || infos.isEmpty()) {
                    listener.onUnverified();
                } else {
                    // The last item is taken as the latest request.
                    listener.onVerifyInfo(infos.get(infos.size() - 1));
                }
            }

            @Override
            public void onError(NetException e) {
                // The progress subscriber's own error handling runs first, then the listener
                // hears.
                super.onError(e);
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }

    /**
     * The same as check.
     */
    public void requestVerifyInfo(Context context) {
        check(context);
    }

    /** Starts the shop's verification from where it stands (see check). */
    public void startVerify(Context context) {
        // The same as check; how verification goes on is left to the listener.
        check(context);
    }
}
