/*
 * Holds the shown category and its goods. setCategory cancels any running request, clears the list
 * and loads page 1 through GoodsTask; loaded() ends every load, on success or error, by redrawing
 * and running the action left by setSaveAction. The loading subscription is the sole load state,
 * and isLoading reads it. View references may still be null when setCategory or setSkuEnabled is
 * called, so both keep their value and onViewCreated applies it. The goods form and the batch SKU
 * screen replace this pane in goods_content_container, and onHiddenChanged reloads when the pane
 * shows again.
 */
package com.youzan.cashier.goods.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.ManageCategory;
import com.youzan.cashier.core.http.entity.ManageProductSku;
import com.youzan.cashier.core.http.task.GoodsTask;
import com.youzan.cashier.goods.R;
import com.youzan.cashier.goods.presenter.IGoodsView;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Subscription;
import rx.functions.Action0;

/**
 * The goods of one category (all of them, one page), the way to set their SKU codes in a batch, and
 * the goods form (GoodsEditFragment): new goods in this category, or a tapped goods. A scanned goods
 * code (//goods/create?barcode=...) opens the new-goods form with its code once a category is shown.
 */
public class GoodsListFragment extends BaseFragment implements IGoodsView {

    /**
     * Only page 1 is requested, with this many goods per page.
     */
    private static final int PAGE_SIZE = 200;

    /**
     * The adapter's backing list; it is cleared and filled in place, then showCategory calls
     * notifyDataSetChanged.
     */
    private final List<ManageProductSku> goods = new ArrayList<>();
    private QuickAdapter<ManageProductSku> adapter;
    private TextView title;
    private View batchButton;
    private ManageCategory category;
    /**
     * Non-null exactly while a request runs; it is cleared by loaded(), setCategory and
     * onDestroyView.
     */
    private Subscription loading;
    /**
     * Holds at most one waiting action; a second setSaveAction during the same load replaces the
     * first.
     */
    private Action0 saveAction;
    private boolean skuEnabled;

    @Override
    protected int getLayoutId() {
        return R.layout.goods_fragment_goods_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title = (TextView) view.findViewById(R.id.goods_list_title);
        batchButton = view.findViewById(R.id.goods_batch_sku);
        batchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBatchSetSku();
            }
        });
        view.findViewById(R.id.goods_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewGoods(null);
            }
        });
        RecyclerView list = (RecyclerView) view.findViewById(R.id.goods_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new QuickAdapter<ManageProductSku>(R.layout.goods_layout_goods_item, goods) {
            @Override
            public void convert(AutoViewHolder holder, int position, final ManageProductSku item) {
                holder.getTextView(R.id.goods_item_name).setText(item.name);
                // Prices are in hundredths; for example, 1250 prints as ¥12.50, with Locale.CHINA
                // fixing the decimal point.
                holder.getTextView(R.id.goods_item_price).setText(String.format(Locale.CHINA, "¥%.2f", item.price / 100.0));
                holder.getTextView(R.id.goods_item_sku).setText(item.skuNo == null ? "" : item.skuNo);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle args = new Bundle();
                        args.putString(GoodsEditFragment.ARG_GOODS_ID, String.valueOf(item.id));
                        showForm(args);
                    }
                });
            }
        };
        list.setAdapter(adapter);
        // Applies a flag that was set before the view existed, when batchButton was still null.
        setSkuEnabled(skuEnabled);
        // Shows a category set before the view existed, whose goods may already be loaded.
        showCategory();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && category != null) {
            // Back from the batch setting or the goods form: the goods may have changed.
            setCategory(category);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the request so its callbacks do not redraw views that are gone; any waiting action
        // stays unrun.
        if (loading != null) {
            loading.unsubscribe();
            loading = null;
        }
        super.onDestroyView();
    }

    @Override
    public boolean isLoading() {
        return loading != null;
    }

    @Override
    public void setSaveAction(Action0 action) {
        if (loading == null) {
            // No load runs, so the action runs at once.
            action.call();
        } else {
            saveAction = action;
        }
    }

    @Override
    public void setCategory(ManageCategory category) {
        // A cancelled request never calls loaded(), so a waiting action now waits for this new
        // load instead.
        if (loading != null) {
            loading.unsubscribe();
            loading = null;
        }
        this.category = category;
        goods.clear();
        showCategory();
        // For a null category, or one without an id, the pane stays empty and loaded() still runs
        // any waiting action.
        if (category == null || category.id == null) {
            loaded();
            return;
        }
        String barcode = getActivity().getIntent().getStringExtra(GoodsEditFragment.ARG_BARCODE);
        if (barcode != null) {
            // The extra is removed first, so the scanned code opens the form once, on the first
            // category with an id.
            getActivity().getIntent().removeExtra(GoodsEditFragment.ARG_BARCODE);
            openNewGoods(barcode);
        }
        // When nothing is saved under shop_info, the bid comes from a new ShopInfo.
        ShopInfo shop = BaseSharedPreferences.getInstance().getObject("shop_info", ShopInfo.class, new ShopInfo());
        loading = new GoodsTask().getGoodsList(shop.getBid(), String.valueOf(category.id), 1, PAGE_SIZE)
                .subscribe(new NetSilentSubscriber<ManageCategory>() {
                    @Override
                    public void onNext(ManageCategory page) {
                        if (page.goodsList != null) {
                            goods.addAll(page.goodsList);
                        }
                        // The page's goods are appended to the list that setCategory just cleared.
                        loaded();
                    }

                    @Override
                    public void onError(NetException e) {
                        // loaded() runs on errors too, so isLoading turns false and a waiting
                        // action is not lost.
                        super.onError(e);
                        loaded();
                    }
                });
    }

    @Override
    public void setSkuEnabled(boolean enabled) {
        skuEnabled = enabled;
        if (batchButton != null) {
            batchButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    private void loaded() {
        // loading and saveAction are both cleared before the action runs, so the action sees
        // isLoading() false, and a setSaveAction made inside it runs at once.
        loading = null;
        showCategory();
        Action0 action = saveAction;
        saveAction = null;
        if (action != null) {
            action.call();
        }
    }

    private void showCategory() {
        // Before onViewCreated there is nothing to draw.
        if (title == null) {
            return;
        }
        // The title takes the category name and the number of goods loaded so far, which is 0
        // while loading.
        title.setText(category == null ? "" : getString(R.string.goods_list_title, category.name, goods.size()));
        adapter.notifyDataSetChanged();
    }

    /** The form of a new goods in the shown category, its code filled with barcode (may be null). */
    private void openNewGoods(String barcode) {
        // Without a category id there is no category to put the new goods in.
        if (category == null || category.id == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putLong(GoodsEditFragment.ARG_CATEGORY_ID, category.id);
        args.putString(GoodsEditFragment.ARG_CATEGORY_NAME, category.name);
        // A null barcode leaves the form's code field empty.
        args.putString(GoodsEditFragment.ARG_BARCODE, barcode);
        showForm(args);
    }

    /** The form covers this pane until it is closed; this pane then reloads (onHiddenChanged). */
    private void showForm(Bundle args) {
        ((GoodsMgtActivity) getActivity()).getFragmentController()
                .showFragment(GoodsEditFragment.class, R.id.goods_content_container, args);
    }

    /** The goods of the category become the rows of the batch setting, keyed by the goods name. */
    private void openBatchSetSku() {
        // There is nothing to set while no goods are loaded.
        if (goods.isEmpty()) {
            return;
        }
        for (ManageProductSku sku : goods) {
            // Changes the items of this list in place; the pane's reload on return replaces them.
            if (sku.specifications == null) {
                sku.specifications = sku.name;
            }
        }
        Bundle args = new Bundle();
        // BatchSetSkuBaseFragment reads this JSON back with Gson as a List<ManageProductSku>.
        args.putString(BatchSetSkuBaseFragment.ARG_SKUS, JsonUtil.toJson(goods));
        // It covers this pane until it is closed; this pane then reloads (onHiddenChanged).
        ((GoodsMgtActivity) getActivity()).getFragmentController()
                .showFragment(BatchSetSkuFragment.class, R.id.goods_content_container, args);
    }
}
