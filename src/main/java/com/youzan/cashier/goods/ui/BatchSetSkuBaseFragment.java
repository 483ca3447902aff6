package com.youzan.cashier.goods.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.ManageProductSku;
import com.youzan.cashier.goods.R;
import com.youzan.cashier.goods.common.service.SkuTask;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;
import com.youzan.titan.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * The screen that sets the SKU codes of a list of SKUs (argument ARG_SKUS, their JSON): one row
 * each, a button that fills empty rows with new codes, and save, which checks the rows
 * (validate()), sends the codes to the server and closes the screen.
 */
public abstract class BatchSetSkuBaseFragment extends BaseFragment {

    /**
     * The rows arrive as JSON under this key. They are read back into ManageProductSku objects, so
     * the JSON must be a list of that type.
     */
    public static final String ARG_SKUS = "skus";

    /**
     * The adapter shows these rows and save() sends them. The list lives as long as the fragment
     * instance, not just the view.
     */
    protected final List<ManageProductSku> skuList = new ArrayList<>();
    /**
     * All of the screen's requests go here so that onDestroyView2 can stop them together.
     */
    protected final CompositeSubscription subscriptions = new CompositeSubscription();

    private View createSkuButton;

    protected abstract RecyclerView.ItemDecoration getItemDecoration();

    protected abstract QuickAdapter<ManageProductSku> createAdapter();

    /** The window's soft input mode while this screen is shown. */
    protected abstract int getInputMode();

    /** True when every row may be saved; otherwise tells the user why not. */
    public abstract boolean validate();

    @Override
    protected int getLayoutId() {
        return R.layout.goods_fragment_batch_set_sku;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment can outlive its view. Without this clear, a second onViewCreated would add
        // every row a second time.
        skuList.clear();
        String json = getArguments() == null ? null : getArguments().getString(ARG_SKUS);
        if (json != null) {
            List<ManageProductSku> skus = new Gson().fromJson(json, new TypeToken<List<ManageProductSku>>() {
            }.getType());
            skuList.addAll(skus);
        }
        // This sets the soft input mode on the whole activity window, not just this view.
        getActivity().getWindow().setSoftInputMode(getInputMode());

        RecyclerView list = (RecyclerView) view.findViewById(R.id.batch_sku_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.addItemDecoration(getItemDecoration());
        // The adapter is made only after skuList is filled, so it starts with every row.
        list.setAdapter(createAdapter());

        // This button has no listener until setCreateSkuClickListener is called.
        createSkuButton = view.findViewById(R.id.batch_sku_create);
        view.findViewById(R.id.batch_sku_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless validate() passes. validate() tells the user what is
                // wrong.
                if (validate()) {
                    save();
                }
            }
        });
    }

    /**
     * Call this only after onViewCreated. Before that, createSkuButton is null.
     */
    public void setCreateSkuClickListener(View.OnClickListener listener) {
        createSkuButton.setOnClickListener(listener);
    }

    /** Starts an activity of this class with the bundle as its extras. */
    public void startActivity(Class<?> activityClass, Bundle extras) {
        launchActivity(activityClass, extras);
    }

    @Override
    public void onDestroyView() {
        // The subclass's own teardown runs first, while the view still exists.
        onDestroyView2();
        super.onDestroyView();
    }

    /** Teardown of the screen's own work, before the view goes. */
    public void onDestroyView2() {
        // clear() unsubscribes the pending requests but keeps the composite usable. A recreated
        // view can still add to it, which would not work after unsubscribe().
        subscriptions.clear();
    }

    /**
     * Only onNext closes the screen, whatever Boolean the server returns. Any other outcome leaves
     * the screen and its rows open.
     */
    private void save() {
        subscriptions.add(new SkuTask().saveSkuNos(skuList)
                .subscribe(new NetProgressSubscriber<Boolean>(getContext()) {
                    @Override
                    public void onNext(Boolean saved) {
                        ToastUtil.show(R.string.goods_sku_saved);
                        finish();
                    }
                }));
    }
}
