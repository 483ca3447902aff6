/*
 * Reports whether the device is online, using the app-wide context from AppHolder through one
 * shared instance.
 */
package com.youzan.cashier.core.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.youzan.cashier.base.AppHolder;

/** Whether the device is online now. */
public class NetworkManager {

    private static final NetworkManager INSTANCE = new NetworkManager();

    private NetworkManager() {
    }

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) AppHolder.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and having no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Gives the same answer as isConnected, under the name some callers use.
     */
    public boolean isNetworkConnected() {
        return isConnected();
    }
}
