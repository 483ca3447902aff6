/*
 * Receives push messages, turns each JSON payload into a PushEntity and hands it to one handler
 * picked by its numeric uri. newMessage logs the raw data and calls parseMessage, which fills the
 * entity and calls dispatchPush with whether the app is in the foreground. dispatchPush builds a
 * new handler for each message, lets it act, and posts a PushMessageEntity on RxBus when that
 * handler asks for it.
 */
package com.youzan.cashier.push;

import android.content.Context;

import com.youzan.cashier.base.utils.IntentUtil;
import com.youzan.cashier.core.http.entity.PushEntity;
import com.youzan.cashier.core.logic.IPushHandler;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.PushMessageEntity;
import com.youzan.cashier.core.util.LogUtil;
import com.youzan.cashier.push.common.DefaultPushHandler;
import com.youzan.cashier.push.common.LimitAmountHandler;
import com.youzan.cashier.push.common.OfflineHandler;
import com.youzan.cashier.push.common.TablecardCashHandler;
import com.youzan.zanpush.BusinessMessageProcessor;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushReceiver extends BusinessMessageProcessor {

    /**
     * A null entity, or uri 140, creates no handler, so nothing runs and nothing is posted; any
     * uri not listed, including 0 from a missing field, falls to DefaultPushHandler.
     */
    private void dispatchPush(Context context, PushEntity entity, boolean isForeground) {
        if (entity != null) {
            IPushHandler extra = null;
            if (entity.uri == 30) {
                extra = new TablecardCashHandler();
            } else if (entity.uri == 100) {
                extra = new OfflineHandler();
            } else if (entity.uri == 80) {
                extra = new LimitAmountHandler();
            } else if (entity.uri == 140) {
                // 此类推送不做处理
            } else {
                extra = new DefaultPushHandler();
            }
            if (extra != null) {
                extra.handle(context, entity, isForeground);
                if (extra.shouldPostMessage()) {
                    RxBus.getInstance().post(new PushMessageEntity());
                }
            }
        }
    }

    private void parseMessage(Context context, String messageData) {
        try {
            PushEntity entity = new PushEntity();
            // Malformed JSON throws here, and exceptions from a handler also reach the catch below
            // because dispatch runs inside this try; both are only logged.
            JSONObject jsonObject = new JSONObject(messageData);
            entity.content = jsonObject.optString("content");
            entity.title = jsonObject.optString("title");
            entity.uri = jsonObject.optInt("uri");
            // A nested object or array is kept as its JSON text, so handlers read params as one
            // string; a missing params becomes the empty string from optString, not null.
            Object opt = jsonObject.opt("params");
            if (opt instanceof JSONObject || opt instanceof JSONArray) {
                entity.params = opt.toString();
            } else {
                entity.params = jsonObject.optString("params");
            }

            dispatchPush(context, entity, IntentUtil.isAppOnForeground(context));
        } catch (Exception e) {
            LogUtil.e("PushToken", e.getMessage());
        }
    }

    @Override
    public void newMessage(Context context, String messageData, String passway) {
        LogUtil.d("PushToken", "newMessage() called with: messageData = [" + messageData + "], passway = [" + passway + "]");
        parseMessage(context, messageData);
    }

}
