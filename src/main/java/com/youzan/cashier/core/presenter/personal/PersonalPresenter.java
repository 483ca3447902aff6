/*
 * Loads the signed-in staff and shop, and uploads a new shop avatar. Each result is copied into
 * the ShopInfo stored under "shop_info" before the view is told. loadPersonal runs without a
 * progress dialog and reports only when person, shop and staff all arrived. queryPersonal chains
 * the image upload into the avatar update, so the view gets the URL only after both succeed. Both
 * share one CompositeSubscription that detach clears, and the callbacks check view for null
 * because they can arrive after detach.
 */
package com.youzan.cashier.core.presenter.personal;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.Person;
import com.youzan.cashier.core.http.task.PersonalTask;
import com.youzan.cashier.core.presenter.personal.interfaces.IPersonalContract;
import com.youzan.cashier.core.qiniu.QiNiu;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import rx.Observable;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/** Loads the signed-in staff with the shop (its address kept in "shop_info"), and changes the shop avatar. */
public class PersonalPresenter implements IPersonalContract.IPersonalPresenter {

    private final PersonalTask task = new PersonalTask();
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private IPersonalContract.IPersonalView view;

    @Override
    public void setView(@NonNull IPersonalContract.IPersonalView view) {
        this.view = view;
    }

    @Override
    public void detach() {
        subscriptions.clear();
        view = null;
    }

    @Override
    public void loadPersonal() {
        subscriptions.add(task.getPersonal().subscribe(new NetSilentSubscriber<Person>() {
            @Override
            public void onNext(Person person) {
                // If any part is missing, the response is dropped: the view is not called and the
                // stored shop info stays as it was.
                if (view != null && person != null && person.shop != null && person.staff != null) {
                    BaseSharedPreferences prefs = BaseSharedPreferences.getInstance();
                    ShopInfo shop = prefs.get("shop_info", ShopInfo.class, new ShopInfo());
                    Person.Region region = person.shop.region;
                    // A missing region sets province, city, area and area code to null rather than
                    // keeping the old values; the address line is copied either way.
                    shop.setProvince(region == null ? null : region.province.name);
                    shop.setCity(region == null ? null : region.city.name);
                    shop.setArea(region == null ? null : region.area.name);
                    shop.setAreaCode(region == null ? null : region.area.code);
                    shop.setAddress(person.shop.address);
                    // The save comes before the view call, so anything reading "shop_info" from
                    // onPersonLoaded sees the new address.
                    prefs.putObject("shop_info", shop);
                    view.onPersonLoaded(person);
                }
            }
        }));
    }

    /** Uploads the image, stores its URL as the shop avatar, and keeps it in "shop_info". */
    @Override
    public void queryPersonal(String avatarPath) {
        if (view == null) {
            return;
        }
        // The spinner goes on here and off in both onNext and onError, so it clears however the
        // chain ends.
        view.onProgressVisible(true);
        // The compressed upload yields the image URL, and flatMap starts the avatar update only
        // once that URL arrives. A failure in either step reaches onError.
        subscriptions.add(new QiNiu(avatarPath).setCompress(true).upload(2)
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(final String url) {
                        // The update's boolean is mapped away, so the uploaded URL, not the save
                        // flag, reaches onNext.
                        return task.updateAvatar(url).map(new Func1<Boolean, String>() {
                            @Override
                            public String call(Boolean saved) {
                                return url;
                            }
                        });
                    }
                })
                .subscribe(new NetProgressSubscriber<String>(view.getContext()) {
                    @Override
                    public void onNext(String url) {
                        BaseSharedPreferences prefs = BaseSharedPreferences.getInstance();
                        ShopInfo shop = prefs.get("shop_info", ShopInfo.class, new ShopInfo());
                        shop.setAvatar(url);
                        prefs.putObject("shop_info", shop);
                        if (view != null) {
                            view.onProgressVisible(false);
                            view.onAvatarUploaded(url);
                        }
                    }

                    @Override
                    public void onError(NetException e) {
                        super.onError(e);
                        if (view != null) {
                            view.onProgressVisible(false);
                        }
                    }
                }));
    }
}
