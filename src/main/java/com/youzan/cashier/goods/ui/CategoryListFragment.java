/*
 * Shows the goods categories as a selectable list and lets the user add, rename and delete them.
 * The list comes from Cache.getCategoryList() as one unbounded page. The selection is kept by
 * category name, so it can be found again after each reload. Add, rename and delete requests go
 * through ManageCategoryPresenter. Its callbacks write the local category table and post
 * ACTION_CATEGORY_CHANGED on RxBus, and the subscription made in initView turns that event into a
 * reload. While the host's goods view reports it is loading, user actions are handed to it through
 * setSaveAction instead of running at once.
 */
package com.youzan.cashier.goods.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.youzan.bizperm.annotations.CheckForResult;
import com.youzan.bizperm.annotations.OnPermDenied;
import com.youzan.cashier.base.AbsListFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.component.TextInputDialogFragment;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.base.widget.inputfilter.LengthOfMixStringFilter;
import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.http.entity.ManageCategory;
import com.youzan.cashier.core.http.entity.converter.Category2ManageCategory;
import com.youzan.cashier.core.http.entity.converter.ManageCategory2Category;
import com.youzan.cashier.core.presenter.goods.ManageCategoryPresenter;
import com.youzan.cashier.core.presenter.goods.interfaces.IManageCategoryContract;
import com.youzan.cashier.core.provider.Cache;
import com.youzan.cashier.core.provider.DBConstants;
import com.youzan.cashier.core.provider.table.Category;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.goods.presenter.IGoodsView;
import com.youzan.cashierhd.R;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.divider.HorizontalDivider;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.List;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 商品分类列表&编辑
 */
public class CategoryListFragment extends AbsListFragment<Category>
        implements ItemClickSupport.OnItemClickListener, TextInputDialogFragment.TextInputListener,
        IManageCategoryContract.IManageCategoryView {

    /**
     * Its label text doubles as the mode flag: editGoodsType compares it with the "edit" string to
     * tell entering from leaving edit mode.
     */
    @BindView(R.id.edit_goods_type)
    TextView mTvEditGoodsType;
    @BindView(R.id.add_goods_type)
    TextView mTvAddGoodsType;

    /**
     * Created in createPresenter with this fragment attached as its view; results come back
     * through addCategory, removeCategory and showLoadFailed.
     */
    ManageCategoryPresenter presenter;
    /**
     * Holds the RxBus subscription and is cleared in onDestroyView, so a destroyed view no longer
     * reloads on category-change events.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Taken from GoodsMgtActivity in createPresenter, so it stays null until then; the click
     * handlers and selectPosition dereference it.
     */
    private IGoodsView goodsView;

    /**
     * Read by the adapter on every bind, so each change must be followed by notifyDataSetChanged
     * to reach the rows.
     */
    private boolean editMode;
    /**
     * The selection is stored as a name, not an index; getSelectedIndex looks it up after each
     * load, so duplicate names resolve to the first match.
     */
    private String selectedName;
    /**
     * The category the add/rename dialog was opened for, or null for a new one; onInputConfirm
     * reads it to pick the source name.
     */
    private Category selectedCategory;
    private QuickAdapter<Category> adapter;
    /**
     * Built together with adapter in createAdapter; it tracks which row's swipe layout is open.
     */
    private SwipeItemRecyclerMangerImpl swipeManager;

    @Override
    protected int getLayoutId() {
        return R.layout.goods_fragment_goods_type_list;
    }

    @Override
    protected void initView(ViewGroup parent) {
        super.initView(parent);

        ((TitanRecyclerView) recyclerView).setOnItemClickListener(this);

        HorizontalDivider.Builder divider = new HorizontalDivider.Builder(getContext());

        divider.colorResId(R.color.line_list_split_color)
                .sizeResId(R.dimen.bg_border_width)
                .marginResId(R.dimen.dp_20, R.dimen.dp_0)
                .showLastDivider();
        recyclerView.addItemDecoration(divider.build());

        // Subscribed once per created view; the matching clear is in onDestroyView.
        subscribeCategoryChanges();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscriptions.clear();
    }

    @OnPermDenied
    public void onPermDenied(int code) {
        ToastUtil.show(R.string.permission_denied);
    }

    @OnClick(R.id.add_goods_type)
    public void addGoodsType() {
        // While the goods view is busy, the work is stored with setSaveAction and run later. At
        // that point the goods view is also re-pointed at the current selection.
        if (goodsView.isLoading()) {
            goodsView.setSaveAction(new Action0() {
                @Override
                public void call() {
                    showAddOrModifyDialog(null);
                    goodsView.setCategory(new Category2ManageCategory().convert(getSelectedCategory()));
                }
            });
            return;
        }
        showAddOrModifyDialog(null);
    }

    @OnClick(R.id.edit_goods_type)
    public void editGoodsType() {
        if (goodsView.isLoading()) {
            goodsView.setSaveAction(new Action0() {
                @Override
                public void call() {
                    setEditMode(!editMode, true);
                }
            });
            return;
        }

        // The empty-list toast blocks only entry into edit mode; leaving it ("done") always works.
        if (mTvEditGoodsType.getText().toString().equals(getResources().getString(R.string.edit))
                && (dataList == null || dataList.size() == 0)) {
            ToastUtil.show(getResources().getString(R.string.manage_product_empty_category_tip));
        } else {
            setEditMode(!editMode, false);
        }
    }

    @Override
    public void showLoading(boolean show) {
    }

    /**
     * Integer.MAX_VALUE makes the whole category list a single page; loadData ignores the page
     * number anyway.
     */
    @Override
    protected int getPageSize() {
        return Integer.MAX_VALUE;
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected void onDataLoaded(List<Category> categories) {
        super.onDataLoaded(categories);
        // After each load, the previous selection is looked up by name and pushed to the goods
        // view. If it is gone or none was made, the index is -1 and selectPosition falls back to
        // row 0.
        if (categories != null && !categories.isEmpty()) {
            int pos = getSelectedIndex();
            selectPosition(pos, true);
        }
    }

    @Override
    protected Observable<List<Category>> loadData(int page) {
        return Cache.getCategoryList();
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The adapter and swipe manager are built once and wrap dataList itself, so later loads
        // refill the same list.
        if (adapter == null) {
            adapter = new CategoryAdapter(R.layout.goods_layout_goods_type_item, dataList);
            swipeManager = new SwipeItemRecyclerMangerImpl(adapter);
        }
        return adapter;
    }

    @Override
    @CheckForResult(112104L)
    public void onItemClick(RecyclerView recyclerView, View view, final int position, long id) {
        // Clicks are ignored in edit mode. They are also ignored on the row that is already
        // selected, so the goods view is not reset to the same category.
        if (!editMode && !TextUtils.equals(selectedName, dataList.get(position).getName())) {
            if (goodsView.isLoading()) {
                goodsView.setSaveAction(new Action0() {
                    @Override
                    public void call() {
                        selectPosition(position, true);
                    }
                });
            } else {
                selectPosition(position, true);
            }
        }
    }

    /**
     * Out-of-range positions, including -1, are clamped to 0: with 3 rows, position 5 or -1
     * selects row 0. With save false, only the highlight changes and the goods view is not told.
     */
    private void selectPosition(int position, boolean save) {
        if (position < 0 || position > dataList.size() - 1) {
            position = 0;
        }
        if (!dataList.isEmpty()) {
            selectedName = dataList.get(position).getName();
            // Redraws every row because each row works out its highlight from getSelectedIndex.
            recyclerView.getAdapter().notifyDataSetChanged();
            if (save) {
                goodsView.setCategory(new Category2ManageCategory().convert(dataList.get(position)));
            }
        }
    }

    @Override
    protected IPresenter createPresenter() {
        // The cast requires the host activity to be a GoodsMgtActivity.
        goodsView = ((GoodsMgtActivity) getActivity()).getGoodsView();
        presenter = new ManageCategoryPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The screen is reset to view mode: SKU editing off, edit mode cleared, and the highlight
        // restored without pushing it to the goods view. The getView check skips the UI steps when
        // there is no view.
        super.onSaveInstanceState(savedInstanceState);
        goodsView.setSkuEnabled(false);

        editMode = false;
        if (getView() != null) {
            selectPosition(getSelectedIndex(), false);
            setEditMode(false, false);
        }
    }

    @Override
    public void setCategories(List<ManageCategory> data) {
    }

    @Override
    public void showLoadFailed() {
        // A failed load goes through onDataLoaded with null, and the null check there skips
        // reselection.
        onDataLoaded((List<Category>) null);
    }

    @Override
    public void addCategory(ManageCategory category) {
        // If a loaded row has the same name, its id is copied over, so the write replaces that row
        // instead of adding a second row with the same name.
        Category orgin = new ManageCategory2Category().convert(category);
        if (orgin != null) {

            Category exists = findCategoryByName(orgin.getName());
            if (exists != null) {
                orgin.setId(exists.getId());
            }

            // insertOrReplace writes the row under the server id, stored or not.
            BaseApplication.getInstance().getSession()
                    .getCategoryDao().rx()
                    .insertOrReplace(orgin)
                    .subscribe(new Action1<Category>() {
                        @Override
                        public void call(Category category) {
                            // This event makes subscribeCategoryChanges reload the first page,
                            // which refreshes the list and the selection.
                            RxBus.getInstance().post(new Intent(DBConstants.ACTION_CATEGORY_CHANGED));
                        }
                    });
        }
    }

    @Override
    public void onInputCancel() {
        selectedCategory = null;
    }

    @Override
    public void removeCategory(String categoryId) {
        // The id arrives as a string, so findCategoryById compares it with String.valueOf of each
        // local id; an unknown id does nothing.
        Category exists = findCategoryById(categoryId);
        if (exists != null) {
            BaseApplication.getInstance().getSession()
                    .getCategoryDao().rx()
                    .delete(exists)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void category) {
                            RxBus.getInstance().post(new Intent(DBConstants.ACTION_CATEGORY_CHANGED));
                        }
                    });
        }
    }

    @Override
    public boolean onInputConfirm(String text) {
        boolean result = true;
        // Empty text shows a toast and returns false; the presenter is called only for non-empty
        // text.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show(R.string.manage_category_name_invalid);
            result = false;
        } else {
            // An empty source name marks a new category; otherwise the selected category's name
            // identifies the one being renamed. The presenter takes the new name first, the
            // source name goes along as the tag key.
            String sourceName = selectedCategory == null ? "" : selectedCategory.getName();
            presenter.createCategory(text, sourceName);
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        selectedCategory = null;
    }

    /**
     * syncList is true only when the toggle was deferred through setSaveAction, and then the goods
     * view is re-pointed at the selection. Open rows are closed before the redraw, so no row stays
     * swiped open across the mode change.
     */
    private void setEditMode(boolean editMode, boolean syncList) {
        this.editMode = editMode;
        goodsView.setSkuEnabled(editMode);
        // 按钮状态
        mTvEditGoodsType.setText(editMode ? R.string.done : R.string.edit);
        mTvAddGoodsType.setVisibility(editMode ? View.GONE : View.VISIBLE);
        swipeManager.closeAllItems();

        recyclerView.getAdapter().notifyDataSetChanged();

        if (syncList) {
            goodsView.setCategory(new Category2ManageCategory().convert(getSelectedCategory()));
        }
    }

    private void subscribeCategoryChanges() {
        subscriptions.add(RxBus.getInstance().observeIntent()
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent intent) {
                        // A null intent is tolerated, and any action other than
                        // ACTION_CATEGORY_CHANGED is ignored.
                        String action = intent == null ? null : intent.getAction();
                        if (DBConstants.ACTION_CATEGORY_CHANGED.equals(action)) {
                            loadPage(getFirstPage());
                        }
                    }
                }));
    }

    private Category getSelectedCategory() {
        int position = getSelectedIndex();
        // Returns null when nothing matches selectedName, and callers pass that null straight to
        // Category2ManageCategory.
        return position == -1 ? null : dataList.get(position);
    }

    private int getSelectedIndex() {
        int position = -1;
        // Linear scan for the first name match. Returns -1 when the list is null or empty, or when
        // no selection is set.
        if (dataList != null && !dataList.isEmpty() && selectedName != null) {
            for (int i = 0; i < dataList.size(); i++) {
                if (TextUtils.equals(selectedName, dataList.get(i).getName())) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    private Category findCategoryByName(String name) {
        Category exists = null;

        for (Category category : dataList) {
            // An exact, case-sensitive match that returns the first hit or null.
            if (category.getName().equals(name)) {
                exists = category;
                break;
            }
        }
        return exists;
    }

    private Category findCategoryById(String id) {
        for (Category category : dataList) {
            if (String.valueOf(category.getId()).equals(id)) {
                return category;
            }
        }
        return null;
    }

    @CheckForResult(112110L)
    private void deleteCategory(final Category model) {
        DialogUtil.showConfirmDialog(getActivity(),
                getString(R.string.tip), getString(R.string.manage_category_delete_tip),
                getString(R.string.positive), getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.deleteCategory(String.valueOf(model.getId()));
                    }
                }, null, true);
    }

    @CheckForResult(112109L)
    private void showAddOrModifyDialog(Category category) {
        // Stored for onInputConfirm; null here means the dialog creates a new category.
        selectedCategory = category;

        TextInputDialogFragment dialog;

        if (category == null) {
            // 新增一个分类
            dialog = TextInputDialogFragment.newInstance(
                    getString(R.string.manage_category_add_btn),
                    getString(R.string.manage_category_name_hint),
                    getString(R.string.cancel),
                    getString(R.string.save),
                    6
            );
        } else {
            // 编辑修改分类
            dialog = TextInputDialogFragment.newInstance(
                    getString(R.string.manage_category_modify_title),
                    getString(R.string.manage_category_name_hint),
                    getString(R.string.cancel),
                    getString(R.string.save),
                    category.getDisplayName(),
                    6
            );
        }

        dialog.setTextInputListener(this);
        // The filter is set after either newInstance branch, so it applies to both the add and
        // rename dialogs.
        dialog.setInputFilters(new InputFilter[]{
                new LengthOfMixStringFilter(getContext(), 12)
        });
        dialog.show(getFragmentManager(), "dialog");
    }

    /**
     * Binds each row's name, highlight and mode-dependent controls. It also acts as the swipe
     * adapter whose rows swipeManager opens and closes.
     */
    private class CategoryAdapter extends QuickAdapter<Category> implements SwipeAdapterInterface, SwipeItemMangerInterface {

        public CategoryAdapter(int layoutId, List<Category> data) {
            super(layoutId, data);
        }

        @Override
        public void convert(final AutoViewHolder helper, final int position, final Category category) {
            // Rebinding on every call lets the manager follow which position a recycled view now
            // holds.
            swipeManager.bind(helper.itemView, position);
            SwipeLayout swipeLayout = (SwipeLayout) helper.getConvertView();

            ImageView ivDelete = helper.getImageView(R.id.ivDelete);
            TextView tvDelete = helper.getTextView(R.id.category_delete);
            ImageView ivEdit = helper.getImageView(R.id.ivIndicator);

            if (editMode) {
                swipeLayout.setSwipeEnabled(true);
                // A listener is added on every edit-mode bind; it closes the other open rows when
                // this one opens.
                swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                    @Override
                    public void onOpen(SwipeLayout layout) {
                        swipeManager.closeAllExcept(layout);
                    }
                });

                ivDelete.setVisibility(View.VISIBLE);
                tvDelete.setVisibility(View.VISIBLE);

                // The delete icon only swipes the row open to reveal the delete text; tapping that
                // text starts the confirm-and-delete flow.
                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        swipeManager.openItem(position);
                    }
                });
                tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteCategory(category);
                    }
                });

                ivEdit.setVisibility(View.VISIBLE);
                ivEdit.setImageResource(R.mipmap.ic_edit_category);
                ivEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAddOrModifyDialog(category);
                    }
                });
            } else {
                swipeLayout.setSwipeEnabled(false);
                ivDelete.setVisibility(View.GONE);
                tvDelete.setVisibility(View.GONE);

                ivEdit.setVisibility(View.VISIBLE);
                ivEdit.setImageResource(R.mipmap.icon_arrow);
                // Views are recycled, so the click handler is cleared here; otherwise an edit-mode
                // handler would stay on the arrow.
                ivEdit.setOnClickListener(null);
            }

            // The selected row gets the highlight colour and every other row is reset to
            // transparent, again because views are recycled.
            swipeLayout.setBackgroundColor(getSelectedIndex() == position
                    ? ResourcesCompat.getColor(getResources(), R.color.goods_name_bg, getContext().getTheme())
                    : Color.TRANSPARENT);

            helper.getTextView(R.id.goods_type_name)
                    .setText(category.getDisplayName());
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            // Every row uses goods_type_root as its swipe layout, which matches the SwipeLayout
            // cast in convert.
            return R.id.goods_type_root;
        }
    }
}
