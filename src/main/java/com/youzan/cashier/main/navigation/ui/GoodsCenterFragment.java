/*
 * Builds a row of category buttons from the cached category list and shows SkuListFragment in the
 * list container, with either the chosen category or the search key as arguments. Choosing a
 * category clears the search, marks that button, reloads the list and tells the host activity if
 * it implements CategorySelectListener. Category changes broadcast as an Intent on RxBus rebuild
 * the bar. All subscriptions are held in one CompositeSubscription that is cleared with the view.
 */
package com.youzan.cashier.main.navigation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.core.provider.Cache;
import com.youzan.cashier.core.provider.DBConstants;
import com.youzan.cashier.core.provider.table.Category;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.main.R;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The goods tab of the cashier home: a bar of the top-level categories ("全部" first) over the SKU
 * grid (SkuListFragment) of the chosen category, or of a search. The host activity hears each
 * category chosen.
 */
public class GoodsCenterFragment extends BaseFragment {

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private LinearLayout categoryBar;
    /**
     * null means the all entry; otherwise it holds the category id as text.
     */
    private String categoryId;
    private String searchKey;

    public interface CategorySelectListener {
        void onCategorySelected(Category category);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_center;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        categoryBar = (LinearLayout) view.findViewById(R.id.goods_center_categories);
        // The bar is filled asynchronously, so the list is shown first with the current
        // categoryId.
        loadCategories();
        showList();
        subscriptions.add(RxBus.getInstance().observeIntent().subscribe(new Action1<Intent>() {
            @Override
            public void call(Intent intent) {
                if (intent != null && DBConstants.ACTION_CATEGORY_CHANGED.equals(intent.getAction())) {
                    loadCategories();
                }
            }
        }));
    }

    @Override
    public void onDestroyView() {
        // clear unsubscribes the RxBus and cache subscriptions but keeps the composite usable for
        // the next onViewCreated.
        subscriptions.clear();
        super.onDestroyView();
    }

    /** Shows the SKUs matching key; a null or empty key goes back to the chosen category. */
    public void search(String key) {
        searchKey = key;
        showList();
    }

    private void showList() {
        // When search is called before the view exists, only the key is stored; the next
        // onViewCreated shows it.
        if (getView() == null) {
            return;
        }
        Bundle args = new Bundle();
        // A non-empty key searches across all categories, so category_id goes out as null. An
        // empty key, as from search(""), falls back to the chosen category.
        args.putString("category_id", searchKey == null || searchKey.isEmpty() ? categoryId : null);
        args.putString("search_key", searchKey);
        getFragmentHelper().showFragment(SkuListFragment.class, R.id.goods_center_list, args);
    }

    private void loadCategories() {
        subscriptions.add(Cache.getCategoryList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Category>>() {
                    @Override
                    public void call(List<Category> categories) {
                        showCategories(categories);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        // On a load error the bar still shows the all entry on its own.
                        showCategories(null);
                    }
                }));
    }

    private void showCategories(List<Category> categories) {
        if (categoryBar == null) {
            return;
        }
        categoryBar.removeAllViews();
        addCategory(null);
        if (categories != null) {
            for (Category category : categories) {
                // Only top-level categories get a button; a parent id of null or 0 marks one.
                if (category.getParentId() == null || category.getParentId() == 0) {
                    addCategory(category);
                }
            }
        }
    }

    private void addCategory(final Category category) {
        TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.layout_goods_category_item, categoryBar, false);
        final String id = category == null ? null : String.valueOf(category.getId());
        item.setText(category == null ? getString(R.string.goods_category_all) : category.getName());
        // Rebuilt buttons keep the selection: the all entry is selected when categoryId is null,
        // and others when their id matches.
        item.setSelected(id == null ? categoryId == null : id.equals(categoryId));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a category ends any search.
                categoryId = id;
                searchKey = null;
                for (int i = 0; i < categoryBar.getChildCount(); i++) {
                    categoryBar.getChildAt(i).setSelected(categoryBar.getChildAt(i) == v);
                }
                showList();
                // The all entry reports a null category to the host.
                if (getActivity() instanceof CategorySelectListener) {
                    ((CategorySelectListener) getActivity()).onCategorySelected(category);
                }
            }
        });
        categoryBar.addView(item);
    }
}
