package com.youzan.cashier.core.logic;

import android.content.Context;

import com.youzan.cashier.core.http.entity.PushEntity;

/** Acts on one kind of push message. */
public interface IPushHandler {
    /**
     * Called for a message of this handler's kind; isForeground says whether the app was in front
     * when it came.
     */
    void handle(Context context, PushEntity entity, boolean isForeground);

    /** True when the message should also mark the home's message icon as unread. */
    boolean shouldPostMessage();
}
