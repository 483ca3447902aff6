/*
 * Shows the SKUs of one category, or of a search, in a paged grid with one of two card layouts:
 * compact cards in five columns, or larger cards with an image in three columns. Both adapters
 * share dataList, so switching mode only swaps the adapter and the span count. Rows come from
 * loadData, which queries the local Cache by search key when one is set and by category otherwise,
 * 100 rows per page. The category and key come from the fragment arguments. A product broadcast on
 * RxBus reloads them when needed. Tapping a card adds that SKU to the sale through MainActivity.
 */
package com.youzan.cashier.main.navigation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.youzan.cashier.base.AbsListFragment;
import com.youzan.cashier.core.http.entity.ProductEntity;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.provider.Cache;
import com.youzan.cashier.core.provider.DBConstants;
import com.youzan.cashier.core.provider.sync.RemoteManager;
import com.youzan.cashier.core.provider.table.Category;
import com.youzan.cashier.core.provider.table.Product;
import com.youzan.cashier.core.provider.table.SKU;
import com.youzan.cashier.core.provider.table.TimeLimitedDiscount;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.widget.item.TimeLimitedDiscountView;
import com.youzan.cashier.main.R;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;
import com.youzan.yzimg.YzImgView;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class SkuListFragment extends AbsListFragment<SKU> implements ItemClickSupport.OnItemClickListener {

    /**
     * Both are set in onArgumentsChanged; a non-empty searchKey wins over categoryId in loadData.
     */
    protected String categoryId;
    protected String searchKey;
    /**
     * Each adapter is created once on first use in getAdapter; goodsAdapter serves small mode and
     * skuAdapter serves large mode.
     */
    private QuickAdapter<SKU> goodsAdapter;
    private QuickAdapter<SKU> skuAdapter;
    /**
     * One grid manager serves both modes; only its span count changes.
     */
    private GridLayoutManager layoutManager;
    /**
     * Holds the RxBus subscription made in onInitView and is cleared in onDestroyView, so product
     * broadcasts are handled only while the view exists.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * When true, getAdapter returns goodsAdapter and the grid has 5 columns; when false, it
     * returns skuAdapter with 3 columns.
     */
    private boolean smallMode = true;

    /**
     * Fills one card with name, specifications, price and the discount badge. alignTop picks how a
     * card without a discount hides its badge: GONE removes its space, INVISIBLE keeps it.
     */
    private void bindItem(AutoViewHolder holder, SKU sku, boolean alignTop) {

        final Product product = sku.getProduct();
        TimeLimitedDiscount discount = product.getTimeLimitedDiscount();
        // The discount counts only when it exists and is active; this one flag drives both the
        // price shown and the badge.
        boolean hasLimitedDiscount = discount != null && discount.isActive();

        holder.getTextView(R.id.goods_name).setText(product.getName());
        //规格
        final String specifications = sku.getSpecifications(";");
        // Recycled holders keep old text, so a null specification must set "" explicitly.
        if (specifications == null) {
            holder.getTextView(R.id.goods_specifications).setText("");
        } else {
            holder.getTextView(R.id.goods_specifications).setText(specifications);
        }
        //价格
        if (product.getType() == null || product.getType() == 10){
            String amount_unit_format = getString(R.string.amount_unit_format);
            holder.getTextView(R.id.goods_price).setText(String.format(amount_unit_format,
                    AmountUtil.fenToYuanString(String.valueOf(sku.getPrice())),product.getUnit()));
        } else {
            String amount_format = getString(R.string.amount_format);
            String price;
            if (hasLimitedDiscount) {
                price = String.format(amount_format, AmountUtil.fenToYuanString(String.valueOf(discount.getDiscountedPrice(sku))));
            } else {
                price = String.format(amount_format, AmountUtil.fenToYuanString(String.valueOf(sku.getPrice())));
            }
            holder.getTextView(R.id.goods_price).setText(price);
        }
        //说明
        View view = holder.getView(R.id.goods_explain);
        // The badge opens a popup explaining the discount, placed next to the tapped badge.
        if (hasLimitedDiscount) {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View anchor) {
                    final View popView = View.inflate(getContext(), R.layout.layout_time_limited_discount_explain, null);
                    final View topArrow = popView.findViewById(R.id.iv_arrow_up);
                    View bottomArrow = popView.findViewById(R.id.iv_arrow_down);
                    final TimeLimitedDiscountView tv = (TimeLimitedDiscountView) popView.findViewById(R.id.ll_limited_content);
                    tv.setDiscount(discount);

                    // Measuring with 0 (an UNSPECIFIED spec) yields the popup's natural size
                    // before it is shown, which the placement math below needs.
                    popView.measure(0, 0);
                    // A background drawable plus outside-touchable and focusable lets a tap
                    // outside the popup dismiss it.
                    final PopupWindow popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    popWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
                    popWindow.setOutsideTouchable(true);
                    popWindow.setFocusable(true);
                    popWindow.update();

                    final int[] location = new int[2];
                    anchor.getLocationInWindow(location);
                    final DisplayMetrics dm = getResources().getDisplayMetrics();

                    // The popup goes below the anchor by default and moves above it if its bottom
                    // would pass the screen. Example: screen height 1920, popup 300 tall, anchor
                    // at y=1700 and 40 tall. Then 1740+300=2040 > 1920, so yPos becomes
                    // 1700-300=1400 and the down arrow is shown.
                    int yPos = location[1] + anchor.getMeasuredHeight();
                    if (yPos + popView.getMeasuredHeight() > dm.heightPixels) {
                        yPos = location[1] - popView.getMeasuredHeight();
                        topArrow.setVisibility(View.GONE);
                        bottomArrow.setVisibility(View.VISIBLE);
                        tv.setBackgroundResource(R.drawable.limited_discount_explain_down_bg);
                    } else {
                        topArrow.setVisibility(View.VISIBLE);
                        bottomArrow.setVisibility(View.GONE);
                        // From here on, bottomArrow names whichever arrow is visible, so the
                        // margin set below moves that arrow.
                        bottomArrow = topArrow;
                        tv.setBackgroundResource(R.drawable.limited_discount_explain_bg);
                    }
                    // The test is whether half the popup width, added to the anchor's x, passes
                    // the screen width. If it does, the popup is pinned to the right edge and the
                    // arrow is shifted to point at the anchor's centre; otherwise the popup is
                    // centred on the anchor. Example with screen 1280, popup 400 and anchor 40
                    // wide: at x=1000, 1200 fits, so xPos=1000-200+20=820. At x=1100, 1300 does
                    // not fit, so xPos=880 and arrowMargin=1100-880-200+20=40.
                    int xPos = popView.getMeasuredWidth() >> 1;
                    if (location[0] + xPos > dm.widthPixels) {
                        xPos = dm.widthPixels - popView.getMeasuredWidth();
                        int arrowMargin = location[0] - xPos - (popView.getMeasuredWidth() >> 1) + (anchor.getMeasuredWidth() >> 1);
                        ((ViewGroup.MarginLayoutParams) bottomArrow.getLayoutParams()).leftMargin = arrowMargin;
                    } else {
                        xPos = location[0] - (popView.getMeasuredWidth() >> 1) + (anchor.getMeasuredWidth() >> 1);
                    }

                    popWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
                }
            });
        } else {
            // alignTop is true only for the large card, which drops the badge's space; the small
            // card keeps it.
            view.setVisibility(alignTop ? View.GONE : View.INVISIBLE);
        }
    }

    /**
     * Reapplies the layout manager and adapter for the current mode; before the view exists,
     * nothing happens.
     */
    private void refreshRecycler() {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(getLayoutManager());
            recyclerView.setAdapter(getAdapter());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscriptions.clear();
    }

    @Override
    protected void onInitView(ViewGroup view) {
        super.onInitView(view);
        ((TitanRecyclerView) recyclerView).setOnItemClickListener(this);
        subscriptions.add(RxBus.getInstance().observeIntent().subscribe(new Action1<Intent>() {
            @Override
            public void call(Intent intent) {
                String action = intent == null ? null : intent.getAction();
                if (DBConstants.PRODUCT_ACTION.equals(action)) {
                    // Reloads from the current arguments only when nothing is shown yet or product
                    // sync has not finished, so a filled, synced list is not reloaded on every
                    // broadcast.
                    if (dataList.isEmpty() || !RemoteManager.getInstance().isSynced(ProductEntity.class)) {
                        onRestoreState(getArguments());
                    }
                }
            }
        }));
    }

    @Override
    protected void setListHasMore(boolean hasMore) {
        // The recycler view also needs the flag to decide whether to offer loading more.
        super.setListHasMore(hasMore);
        ((TitanRecyclerView) recyclerView).setHasMore(hasMore);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sku_list;
    }

    @Override
    protected int getPageSize() {
        // Drives both the page size and the offset in loadData.
        return 100;
    }

    @Override
    protected Observable<List<SKU>> loadData(int pageNumber) {
        if (!TextUtils.isEmpty(searchKey)) {
            // The offset is (page-1)*100, so page 3 reads rows 200 to 299.
            return Cache.queryBySearchKey(null, searchKey, (pageNumber - 1) * getPageSize(), getPageSize());
        } else {
            return Cache.queryByCategory(categoryId, (pageNumber - 1) * getPageSize(), getPageSize());
        }
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter getAdapter() {
        if (goodsAdapter == null) {
            goodsAdapter = new QuickAdapter<SKU>(R.layout.layout_goods_item_small, dataList) {
                @Override
                public void convert(AutoViewHolder holder, int i, SKU sku) {
                    LinearLayout mainLayout = (LinearLayout) holder.getView(R.id.ll_goods_item_small);
                    // A small card is a sixth of the activity's detail width and a large card is
                    // 2/7 of it. For a width of 1400, that gives 233 and 400.
                    mainLayout.getLayoutParams().width = ((MainActivity) getActivity()).getDetailWidth() / 6;
                    mainLayout.setLayoutParams(mainLayout.getLayoutParams());
                    bindItem(holder, sku, false);
                }
            };
        }
        if (skuAdapter == null) {
            skuAdapter = new QuickAdapter<SKU>(R.layout.layout_sku_item, dataList) {
                @Override
                public void convert(AutoViewHolder holder, int i, SKU sku) {
                    LinearLayout mainLayout = (LinearLayout) holder.getView(R.id.ll_sku_item);
                    mainLayout.getLayoutParams().width = ((MainActivity) getActivity()).getDetailWidth() * 2 / 7;
                    mainLayout.setLayoutParams(mainLayout.getLayoutParams());
                    ((YzImgView) holder.getView(R.id.goods_icon)).load(sku.getProduct().getImageUrl());
                    bindItem(holder, sku, true);
                }
            };
        }
        return smallMode ? goodsAdapter : skuAdapter;
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        if (layoutManager == null) {
            // The initial span of 4 is always replaced by 5 or 3 below.
            layoutManager = new GridLayoutManager(getContext(), 4);
        }
        if (smallMode) {
            layoutManager.setSpanCount(5);
        } else {
            layoutManager.setSpanCount(3);
        }
        return layoutManager;
    }

    /**
     * If the recycler view does not exist yet, only the flag is stored.
     */
    public void setSmallMode(boolean smallMode) {
        this.smallMode = smallMode;
        refreshRecycler();
    }

    @Override
    protected void onArgumentsChanged(Bundle arguments) {
        // New values are compared against the current fields before those fields are overwritten.
        // The base handling therefore runs only when the category or search key actually changed.
        String newCategoryId = null;
        String newSearchKey = null;
        if (getArguments() != null) {
            newCategoryId = getArguments().getString("category_id");
            newSearchKey = getArguments().getString("search_key");
        }

        if (!TextUtils.equals(newCategoryId, categoryId) || !TextUtils.equals(newSearchKey, searchKey)) {
            super.onArgumentsChanged(arguments);
        }
        categoryId = newCategoryId;
        searchKey = newSearchKey;
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        ((MainActivity) getActivity()).addSaleItemWithoutUnit(SaleItems.from(dataList.get(position),
                AmountUtil.parseThousandths("1")));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts category and product sync each time the fragment starts.
        RemoteManager.getInstance().startSync(Category.class, ProductEntity.class);
    }

}
