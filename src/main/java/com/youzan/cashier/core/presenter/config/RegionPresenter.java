/*
 * Supplies region data to the view from up to three sources in order: the copy cached under
 * "region_data", then the bundled raw resource parsed with Gson, and last a network fetch with an
 * empty kdtId. Only fetched data is cached, and only when it has at least one province. The view
 * must be attached first, since both display and raw-resource reading use it.
 */
package com.youzan.cashier.core.presenter.config;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.http.entity.RegionEntity;
import com.youzan.cashier.core.http.task.RegionsTask;
import com.youzan.cashier.core.presenter.config.interfaces.IRegionContract.IRegionPresenter;
import com.youzan.cashier.core.presenter.config.interfaces.IRegionContract.IRegionView;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class RegionPresenter implements IRegionPresenter {
    private IRegionView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private RegionsTask task = new RegionsTask();

    @Override
    public void release() {
        subscriptions.clear();
        // release must be the last call, because fetchRegions uses the task dropped here.
        task = null;
    }

    @Override
    public void attachView(@NonNull IRegionView view) {
        this.view = view;
    }

    public void fetchRegions(String kdtId) {
        Subscription subscription = task.getRegions(kdtId).subscribe(new NetSilentSubscriber<RegionEntity>() {
            @Override
            public void onNext(RegionEntity regionEntity) {
                // A missing or empty province list is ignored: nothing is cached and the view is
                // not called.
                if (regionEntity != null && regionEntity.provinceList != null && regionEntity.provinceList.size() > 0) {
                    BaseSharedPreferences.getInstance().putObject("region_data", regionEntity);
                    view.showRegions(regionEntity);
                }
            }
        });
        subscriptions.add(subscription);
    }

    @Override
    public void loadRegions() {
        // The third argument is the fallback used when nothing is stored.
        RegionEntity regionEntity = BaseSharedPreferences.getInstance().getObject("region_data", RegionEntity.class, new RegionEntity());
        if (regionEntity.provinceList == null || regionEntity.provinceList.size() <= 0) {
            regionEntity = readRegionsFromRaw();
            // Raw data is shown but not cached, so each call with an empty cache parses the
            // resource again. A parsed entity with an empty but non-null province list is still
            // shown.
            if (regionEntity != null && regionEntity.provinceList != null) {
                view.showRegions(regionEntity);
                return;
            }
            // The network is reached only when both the cache and the raw resource give nothing
            // usable.
            fetchRegions("");
            return;
        }
        view.showRegions(regionEntity);
    }

    private RegionEntity readRegionsFromRaw() {
        RegionEntity regionEntity = null;
        InputStream inputStream = view.getContext().getResources().openRawResource(R.raw.regions);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        try {
            // Copies the resource one byte at a time until read returns -1 at end of stream.
            int i = inputStream.read();
            while (i != -1) {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }
            // ByteArrayOutputStream.toString decodes the bytes with the platform's default
            // charset.
            regionEntity = new Gson().fromJson(byteArrayOutputStream.toString(), RegionEntity.class);
        } catch (Throwable ignored) {
        }
        // Null when reading or parsing threw, since every Throwable is swallowed above.
        return regionEntity;
    }
}
