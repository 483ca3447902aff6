/*
 * Acts on a push only while an account is logged in: in the foreground it opens the account dialog
 * route carrying the push title and content, and in the background it clears the stored
 * preferences.
 */
package com.youzan.cashier.push.common;

import android.content.Context;
import android.content.Intent;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.http.entity.PushEntity;
import com.youzan.normandy.account.NormandyAccount;
import com.youzan.router.Navigator;

/**
 * Description:
 *   前台时弹出重新登录提示，后台时清除本地数据
 */

public class OfflineHandler extends DefaultPushHandler {

    @Override
    public void handle(Context context, PushEntity entity, boolean isForground) {
        if (NormandyAccount.getInstance().getAccountInfo().isLogin()) {
            if (isForground) {
                Intent intent = Navigator.getIntent(context,"//account/dialog");
                intent.putExtra("re_login_dialog_title",entity.title);
                intent.putExtra("re_login_dialog_message",entity.content);
                // Android requires NEW_TASK to start an activity from a context that is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
            } else {
                BaseSharedPreferences.getInstance().clear();
            }
        }
    }
}
