/*
 * Shows a payment notice for a push and may print its order. The work runs inside an Observable,
 * so an error thrown while reading params ends in the error action. From the params JSON it takes
 * money and orderNo, and starts fetching and printing the order when auto print is on. It then
 * builds either a heads-up notice in the foreground or a full notification in the background, with
 * sound or speech chosen by the shop's notify setting.
 */
package com.youzan.cashier.push.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.PushEntity;
import com.youzan.cashier.core.http.task.OrderTask;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.util.PrinterUtil;
import com.youzan.cashier.core.widget.notification.HeadsUp;
import com.youzan.cashier.core.widget.notification.HeadsUpManager;
import com.youzan.cashier.message.R;
import com.youzan.cashier.support.utils.RxUtil;
import com.youzan.normandy.speak.SpeakManager;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class TablecardCashHandler extends DefaultPushHandler {
    @Override
    public void handle(final Context context, final PushEntity entity, final boolean isForeground) {
        Observable.just(true)
                .compose(new RxUtil.SchedulerTransformer<Boolean>())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // A push with no title shows nothing and prints nothing.
                        if (TextUtils.isEmpty(entity.title)) {
                            return;
                        }
                        // These stay empty when params is absent or lacks a valid field, so the
                        // notice then shows no amount and the spoken text gets an empty amount.
                        String money = "";
                        String orderNo = "";
                        String realMoney = "";
                        if (entity.params != null) {
                            Gson gson = new Gson();
                            // An empty params string, which PushReceiver produces when params is
                            // missing, parses to null here, so the whole block is skipped.
                            JsonObject jsonObject = gson.fromJson(entity.params, JsonObject.class);
                            if (jsonObject != null) {
                                if (jsonObject.has("money")) {
                                    // getAsString fails on a nested object or array, which sends
                                    // the push to the error action below with no notice shown.
                                    String m = jsonObject.get("money").getAsString();
                                    // Only a numeric value is used; money is the converted amount
                                    // with a currency sign in front, and realMoney is the bare
                                    // converted amount used in the spoken text.
                                    if (StringUtil.isNumber(m)) {
                                        realMoney = AmountUtil.fenToYuanString(m);
                                        money = "¥" + realMoney;
                                    }
                                }
                                if (jsonObject.has("orderNo")) {
                                    orderNo = jsonObject.get("orderNo").getAsString();
                                }
                                // Auto print defaults to true when the setting was never stored.
                                boolean isAutoPrint = BaseSharedPreferences.getInstance().get("auto_print_order_setting", Boolean.class, true);
                                if (!TextUtils.isEmpty(orderNo) && isAutoPrint) {
                                    // Printing does not gate the notice: the notice code below
                                    // runs after this subscription whatever the fetch returns, and
                                    // a null order is filtered out before printOrder.
                                    new OrderTask().getOrderDetail(orderNo)
                                            .filter(new Func1<Order, Boolean>() {
                                                @Override
                                                public Boolean call(Order order) {
                                                    return order != null;
                                                }
                                            }).subscribe(new Action1<Order>() {
                                        @Override
                                        public void call(Order order) {
                                            // The print callbacks are left empty, so the print
                                            // result has no effect here.
                                            PrinterUtil.printOrder(context, order, false, new PrinterUtil.onPrintListener() {
                                                @Override
                                                public void onPrintStart() {

                                                }

                                                @Override
                                                public void onPrintSuccess() {

                                                }

                                                @Override
                                                public void onPrintFail() {

                                                }
                                            }, false);
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            // An order that can't be read is not printed; the
                                            // notice below still shows.
                                        }
                                    });
                                }
                            }
                        }

                        // Falls back to a new ShopInfo when none is stored.
                        ShopInfo shopInfo = BaseSharedPreferences.getInstance().get("shop_info", ShopInfo.class, new ShopInfo());
                        // The string resource is filled with the app label and the bare amount; it
                        // is only used when the notify setting is 3.
                        String content = String.format(AppHolder.getInstance().getString(R.string.setting_notify_money_sound_txt), getAppLabel(), realMoney);
                        if (isForeground) {
                            // The id is the number of seconds elapsed in the current hour, 0 to
                            // 3599; for example, 7,265,432 ms gives 65,432 after the modulo and 65
                            // after dividing by 1000.
                            int id = (int) (System.currentTimeMillis() % (1000 * 3600) / 1000);
                            HeadsUpManager headsUpManager = HeadsUpManager.getInstance(context);
                            HeadsUp.Builder builder = new HeadsUp.Builder(context);
                            builder.setContentTitle(entity.title).setContentText(money);
                            // Setting 2 picks one sound, 3 speaks the content instead of playing a
                            // sound, 0 stays silent, and any other value plays the other sound.
                            if(shopInfo.getNotifySetting() == 2){
                                builder.setSoundResId(R.raw.cashrecived_sound_man);
                            } else if(shopInfo.getNotifySetting() == 3 ){
                                SpeakManager.getInstance().speak(content);
                            } else if (shopInfo.getNotifySetting() != 0){
                                builder.setSoundResId(R.raw.cashrecivedrevised);
                            }
                            headsUpManager.showHeadsUp(id, builder.build());
                        } else {
                            // The background notice adds an icon, vibration, the content intent
                            // and the push content in front of the amount.
                            HeadsUpManager headsUpManager = HeadsUpManager.getInstance(context);
                            HeadsUp.Builder builder = new HeadsUp.Builder(context);
                            builder.setContentTitle(entity.title)
                                    .setDefaults(6)
                                    .setVibrate(new long[]{100, 200, 100, 300})
                                    .setSmallIcon(R.mipmap.ic_cashier_launcher)
                                    .setContentIntent(createContentIntent(context))
                                    .setContentText(entity.content + " " + money);
                            if(shopInfo.getNotifySetting() == 2){
                                // In the background the sound is given as an android.resource URI
                                // built from the package name and the raw resource id, where the
                                // foreground builder took the id directly.
                                builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.cashrecived_sound_man));
                            } else if(shopInfo.getNotifySetting() == 3 ){
                                SpeakManager.getInstance().speak(content);
                            } else if (shopInfo.getNotifySetting() != 0){
                                builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.cashrecivedrevised));
                            }
                            headsUpManager.showNotification(builder.build());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A push whose params can't be read is dropped without a notice.
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * Returns the installed app's label from the package manager, or the empty string when the
     * package can't be found.
     */
    public String getAppLabel() {
        PackageManager packageManager = AppHolder.getInstance().getContext().getPackageManager();
        String appLabel = "";
        try {
            appLabel = packageManager.getApplicationInfo(AppHolder.getInstance().getContext().getPackageName(), PackageManager.GET_META_DATA)
                    .loadLabel(AppHolder.getInstance().getContext().getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appLabel;
    }
}
