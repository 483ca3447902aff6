/*
 * Builds the cash-register order on screen: it keeps the list of sale lines, shows them with their
 * totals, manages the discount chips and the chosen member, and can park one order in shared
 * preferences and bring it back. Any edit to the lines goes through refreshOrderTotal, which sums
 * the line prices, rejects totals above a cap and hands the lines, count and total to the
 * OrderProcessor. The processor reports back through the listener methods here, which enable the
 * submit button, redraw the footer and add or remove discount chips. Scanned coupons, member
 * discounts and order discounts arrive as RxBus events; each is both applied to the processor and
 * recorded in pendingOrder, so a parked order can replay it later. Submitting goes through the
 * presenter proxy, showOrder opens payment with request code 1, and a successful result clears
 * everything. onViewCreated must run before the other methods, because it creates the processor
 * and the list adapter they rely on.
 */
package com.youzan.cashier.main.navigation.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youzan.bizperm.annotations.CheckForVisible;
import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.constants.OrderConstants;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopSetting;
import com.youzan.cashier.core.http.entity.CashierSetting;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.entity.DiscountRule;
import com.youzan.cashier.core.http.entity.EmergencyNotice;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.MemberPrivateCard;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.OrderDiscount;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.logic.OrderProcessor;
import com.youzan.cashier.core.presenter.config.DiscountRulePresenter;
import com.youzan.cashier.core.presenter.placeorder.SettlementPresenter;
import com.youzan.cashier.core.presenter.placeorder.interfaces.ISettlementContract;
import com.youzan.cashier.core.presenter.setting.CashierSettingPresenter;
import com.youzan.cashier.core.presenter.setting.interfaces.ICashierSettingContract;
import com.youzan.cashier.core.provider.Cache;
import com.youzan.cashier.core.provider.DBConstants;
import com.youzan.cashier.core.provider.table.SKU;
import com.youzan.cashier.core.provider.table.ServiceSubscription;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.ClearProduct;
import com.youzan.cashier.core.rxbus.event.ScanCouponResult;
import com.youzan.cashier.core.rxbus.event.UseMemberDiscount;
import com.youzan.cashier.core.sub.SubSender;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.util.LogUtil;
import com.youzan.cashier.core.web.ZanWebViewActivity;
import com.youzan.cashier.core.widget.layout.CloseLayoutHD;
import com.youzan.cashier.core.widget.textview.MarqueeTextView;
import com.youzan.cashier.main.R;
import com.youzan.cashier.main.navigation.presenter.IMainView;
import com.youzan.cashier.main.navigation.presenter.OrderPresenterProxy;
import com.youzan.cashier.main.navigation.presenter.PendingOrder;
import com.youzan.router.Navigator;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.divider.HorizontalDivider;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;
import com.youzan.yzimg.YzImgView;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as the view for the settlement, cashier-setting and discount-rule presenters, which are
 * wrapped in one proxy, and as the listener for OrderProcessor callbacks; row clicks on the goods
 * list also land here.
 */
public class OrderFragment extends BaseFragment implements OrderProcessor.OnProcessListener, DiscountRulePresenter.IDiscountRuleView,
        ISettlementContract.ISettlementView, ICashierSettingContract.ICashierSettingView, ItemClickSupport.OnItemClickListener {

    @BindView(R.id.goods_list)
    TitanRecyclerView goodsListView;

    @BindView(R.id.empty_text)
    TextView emptyTextView;

    @BindView(R.id.total_price_btn)
    TextView totalPriceBtn;

    // 折扣的金额
    @BindView(R.id.discount_price)
    TextView discountPriceTextView;

    // 总数量
    @BindView(R.id.total_count)
    TextView totalCount;

    // 总金额
    @BindView(R.id.total_price)
    TextView totalPrice;

    @BindView(R.id.search_member)
    TextView mMemberInfoTV;

    /**
     * Enabled or disabled only by onAmountChanged, so it can be pressed only while the processor
     * reports a positive amount.
     */
    @CheckForVisible(105100L)
    @BindView(R.id.submit)
    LinearLayout mSubmit;

    /**
     * Shown by showMember and hidden again by deleteMember, so it is visible exactly while a
     * member is selected.
     */
    @BindView(R.id.member_delete)
    ImageView mDeleteMemberImgView;

    @BindView(com.youzan.cashierhd.R.id.cash_notice_marquee)
    MarqueeTextView mMarqueeTextView;

    /**
     * Holds one CloseLayoutHD chip per discount shown. Every child must carry an int tag under
     * tag_small_coupon_type and a String tag under tag_small_coupon_id, because addCouponView,
     * removeCouponViews, the chip close listener and updateMemberCard/Coupon cast these tags back.
     */
    @BindView(R.id.li_discount)
    LinearLayout mDiscountLayout;

    @BindView(com.youzan.cashierhd.R.id.notice_container)
    LinearLayout mNoticeContainer;

    /**
     * This and guaDanBtn are switched together by updateGuaDanButton to show whether a parked
     * order is stored.
     */
    @BindView(com.youzan.cashierhd.R.id.red_point)
    ImageView redPoint;

    @BindView(com.youzan.cashierhd.R.id.guadan)
    TextView guaDanBtn;

    private static final String TAG = "OrderFragment";

    /**
     * Handed to the goods adapter when it is built, so the fragment edits it in place (add,
     * remove, clear, addAll) and then calls notifyDataSetChanged, rather than assigning a new
     * list. It is also written into the processor's order and into pendingOrder.goodsList when an
     * order is parked.
     */
    private List<SaleItems> goodsList = new ArrayList<>();
    /**
     * Set only by showNotice when the notice has a title, cleared by hideNotice, and read by
     * clickNotice to find the page to open.
     */
    private EmergencyNotice emergencyNotice;
    /**
     * Remembers the last member card chosen, so that a later UseMemberDiscount event without a
     * card can find that card's chip by id and remove it.
     */
    private MemberPrivateCard memberCard;
    /**
     * Plays the same role as memberCard, but for the chosen member coupon, and is used by
     * updateMemberCoupon.
     */
    private CouponListEntity memberCoupon;

    /**
     * Picks the chip background from the coupon type. The two cuts (coupon and order) share one colour, and any
     * type not listed falls through to the default red.
     */
    private void applyDiscountLabel(TextView label, int couponType, String couponName) {
        label.setText(couponName);
        if (couponType == 0) {
            label.setBackgroundResource(R.drawable.yellow_bg_corner);
        } else if (couponType == OrderConstants.DISCOUNT_MEMBER_CARD) {
            label.setBackgroundResource(R.drawable.blue_bg_corner);
        } else if (couponType == OrderConstants.DISCOUNT_COUPON_CUT || couponType == OrderConstants.DISCOUNT_ORDER_CUT) {
            label.setBackgroundResource(R.drawable.red2_bg_corner);
        } else {
            label.setBackgroundResource(R.drawable.red_bg_corner);
        }
    }

    /**
     * Called at the end of every onOrderChanged, so each new total and discount state is passed to
     * SubSender together with the current member discount and lines.
     */
    private void sendOrderToSub(Order order, UseMemberDiscount entity, List<SaleItems> items) {
        SubSender.sendDiscountedOrder(order, entity, items);
    }

    /**
     * When the event carries a card, this method only remembers it. When it carries none, the card
     * has been deselected: the method looks for the chip whose id tag equals the remembered card's
     * id, removes the chip, drops that discount from the processor and forgets the card. It
     * returns early if no card is remembered or no chips exist. For example, a remembered card
     * with id 42 matches the chip tagged "42".
     */
    private void updateMemberCard(UseMemberDiscount entity) {
        if (entity.mSelectMemberCard != null) {
            memberCard = entity.mSelectMemberCard;
        } else {
            if (memberCard == null
                    || mDiscountLayout == null
                    || mDiscountLayout.getChildCount() <= 0) return;

            for (int i = 0; i < mDiscountLayout.getChildCount(); i++) {
                // Chip ids are stored as Strings, so the card's id is converted with
                // String.valueOf before comparing.
                final String id = (String) mDiscountLayout.getChildAt(i).getTag(R.id.tag_small_coupon_id);
                if (id != null && id.equals(String.valueOf(memberCard.card.id))) {
                    final CloseLayoutHD layoutHD = (CloseLayoutHD) mDiscountLayout.getChildAt(i);
                    mDiscountLayout.removeView(layoutHD);
                    // The type is read from the chip being removed, so the processor drops the
                    // discount under the same type the chip was shown with.
                    final int type = (int) layoutHD.getTag(R.id.tag_small_coupon_type);
                    orderProcessor.removeDiscount(type, id);
                    memberCard = null;
                    break;
                }
            }
        }
    }

    /**
     * When clearAll is true, a confirmation dialog is shown first and only its positive button
     * clears the order. When it is false, the order is cleared at once; the SKU refresh and the
     * payment result use that form.
     */
    private void clearGoodsWithConfirm(boolean clearAll) {
        if (clearAll) {
            String content = getResources().getString(R.string.clear_goods_tip);
            String title = getResources().getString(R.string.tip);
            DialogUtil.showDialog(getActivity(), title, content, getString(R.string.positive), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clearOrder();
                }
            }, null, true);
        } else {
            clearOrder();
        }
    }

    /**
     * Created in onViewCreated, so any method that calls notifyDataSetChanged on it must not run
     * before the view exists.
     */
    private QuickAdapter goodsAdapter;

    /**
     * Collects the SKU ids of all lines that have one, creating the id list only when it is first
     * needed. It returns without querying when no line has an SKU id, so weighed or SKU-less lines
     * alone never trigger a lookup.
     */
    private void refreshProductSkus() {
        List<String> skuIds = null;
        for (SaleItems item : goodsList) {
            if (!TextUtils.isEmpty(item.productSkuId)) {
                if (skuIds == null) {
                    skuIds = new ArrayList<>();
                }
                skuIds.add(item.productSkuId);
            }
        }
        if (skuIds == null || skuIds.isEmpty()) {
            return;
        }

        // 用最新的 SKU 替换商品；有价格变化或 SKU 已不存在时清空订单，否则只刷新列表
        subscriptions.add(Cache.querySkus(skuIds.toArray(new String[0])).subscribe(new Action1<List<SKU>>() {
            @Override
            public void call(List<SKU> skus) {
                boolean hasPriceChanged = false, hasSkuDeleted = false;
                // Scans from the end and replaces each line in place at the same index with a new
                // SaleItems built from the fresh SKU, keeping the line's amount.
                for (int i = goodsList.size() - 1; i >= 0; i--) {
                    SaleItems item = goodsList.get(i);
                    if (!TextUtils.isEmpty(item.productSkuId)) {
                        SaleItems newItem = null;
                        // The first SKU with a matching id for which SaleItems.from returns
                        // non-null is used; a null result keeps the search going through the
                        // remaining SKUs.
                        for (SKU sku : skus) {
                            if (!TextUtils.equals(item.productSkuId, String.valueOf(sku.getId()))) {
                                continue;
                            }
                            newItem = SaleItems.from(sku, item.amount);
                            if (newItem != null) {
                                break;
                            }
                        }
                        if (newItem != null) {
                            goodsList.remove(i);
                            goodsList.add(i, newItem);
                            if (newItem.casePrice != item.casePrice) {
                                hasPriceChanged = true;
                                // Stops at the first price change or vanished SKU, because either
                                // case clears the whole order anyway.
                                break;
                            }
                        } else {
                            hasSkuDeleted = true;
                            break;
                        }
                    }
                }

                if (hasPriceChanged || hasSkuDeleted) {
                    // Clears without asking. When nothing changed, only the list is redrawn and
                    // the totals are not recomputed.
                    clearGoodsWithConfirm(false);
                } else {
                    goodsAdapter.notifyDataSetChanged();
                }
            }
        }));
    }

    /**
     * Registers four RxBus listeners, all added to subscriptions. Each discount event is stored on
     * pendingOrder before it is applied, so that a parked order carries it and
     * restoreOrderDiscounts can replay it.
     */
    private void subscribeEvents() {

        subscriptions.add(RxBus.getInstance().observeIntent().subscribe(new Action1<Intent>() {
            @Override
            public void call(Intent intent) {
                // A null intent gives a null action, which matches nothing; only the SKU-changed
                // action triggers a refresh.
                String action = intent == null ? null : intent.getAction();
                if (DBConstants.ACTION_SKU_CHANGED.equals(action)) {
                    refreshProductSkus();
                }
            }
        }));

        Subscription scanCouponSubscription = RxBus.getInstance().observeEvent(ScanCouponResult.class)
                .subscribe(new Action1<ScanCouponResult>() {

                    @Override
                    public void call(ScanCouponResult result) {
                        pendingOrder.scanCouponResult = result;
                        orderProcessor.applyScanCoupon(result);
                    }
                });
        subscriptions.add(scanCouponSubscription);

        Subscription memberDiscountSubscription = RxBus.getInstance().observeEvent(UseMemberDiscount.class)
                .subscribe(new Action1<UseMemberDiscount>() {

                    @Override
                    public void call(UseMemberDiscount model) {
                        // The processor applies the new member discount first; after that
                        // updateMemberCard and updateMemberCoupon remove chips for a card or
                        // coupon that is no longer selected, and the result is passed on to
                        // SubSender.
                        pendingOrder.memberDiscount = model;
                        orderProcessor.applyMemberDiscount(model);
                        updateMemberCard(model);
                        updateMemberCoupon(model);
                        sendMemberDiscountToSub(model);
                    }
                });
        subscriptions.add(memberDiscountSubscription);

        Subscription orderDiscountSubscription = RxBus.getInstance().observeEvent(OrderDiscount.class)
                .subscribe(new Action1<OrderDiscount>() {
                    @Override
                    public void call(OrderDiscount orderDiscount) {
                        pendingOrder.orderDiscount = orderDiscount;
                        orderProcessor.applyOrderDiscount(orderDiscount);
                    }
                });
        subscriptions.add(orderDiscountSubscription);
    }

    /**
     * Returns false and changes nothing in the processor when the rounded total exceeds the cap.
     * Callers use that result to roll back the edit that caused it.
     */
    private boolean refreshOrderTotal() {
        if (goodsList == null || goodsList.size() == 0) {
            emptyTextView.setVisibility(View.VISIBLE);
        } else {
            emptyTextView.setVisibility(View.GONE);
        }

        BigDecimal totalAmount = new BigDecimal(0);
        int productNum = 0;
        for (SaleItems saleItem : goodsList) {
            // A line of product type 10 counts as one piece. Other lines add their amount divided
            // by 1000, because amounts are kept in thousandths; integer division drops the
            // fraction, so 2500 counts as 2.
            if (saleItem.productType == 10) {
                productNum += 1;
            } else {
                productNum += saleItem.amount / 1000;
            }
            BigDecimal price = saleItem.getTotalPrice();
            totalAmount = totalAmount.add(price);
        }
        // Rounds half up to a whole number before checking the cap. For example, 19999999.6
        // becomes 20000000 and is accepted, while 20000000.5 becomes 20000001 and is refused with
        // a toast.
        long totalCent = totalAmount.setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
        if (totalCent > 20000000L) {
            ToastUtil.show(R.string.placeorder_total_max_tip);
            return false;
        }

        // Reached only under the cap, so a refused edit leaves the processor's order as it was.
        orderProcessor.getOrder().products = goodsList;
        orderProcessor.getOrder().productNum = productNum;

        orderProcessor.setTotalAmount(totalCent);

        return true;
    }

    /**
     * Resets every part of the current order: the lines, the member, the processor and all chips.
     * The totals are then recomputed so the empty view and footer reflect the cleared state.
     * ClearProduct is posted with null here, while the single-line removal posts the removed item.
     */
    private void clearOrder() {
        goodsList.clear();
        goodsAdapter.notifyDataSetChanged();
        deleteMember();
        orderProcessor.reset();
        removeCouponViews(OrderConstants.ALL_DISCOUNT_TYPES);
        refreshOrderTotal();
        RxBus.getInstance().post(new ClearProduct(null));
    }

    /**
     * Records the discounts applied to the current order alongside its lines, so they can be saved
     * when the order is parked and replayed when it is taken back.
     */
    private PendingOrder pendingOrder = new PendingOrder();

    /**
     * Reads the stored JSON under "order_info" and returns null when nothing is stored or when the
     * parsed order has no lines. Only a parse exception erases the stored value; an order parsed
     * with no lines is left in storage but still reported as null.
     */
    private PendingOrder loadPendingOrder() {
        String data = BaseSharedPreferences.getInstance(getContext()).get("order_info", String.class);
        PendingOrder result = null;
        if (data != null) {
            try {
                // The anonymous TypeToken subclass captures the full PendingOrder type for Gson.
                Type type = new TypeToken<PendingOrder>() {
                }.getType();
                result = new Gson().fromJson(data, type);
                if (result == null || result.goodsList == null || result.goodsList.isEmpty()) {
                    result = null;
                }
            } catch (Exception e) {
                BaseSharedPreferences.getInstance(getContext()).put("order_info", null);
                LogUtil.error(TAG, e.getMessage());
            }
        }
        return result;
    }

    /**
     * Replays the saved discounts in a fixed order: the order discount, then the member discount
     * (also showing its member), then the scanned coupon. Callers reset the processor and switch
     * pendingOrder to the saved order first.
     */
    private void restoreOrderDiscounts() {
        if (pendingOrder.orderDiscount != null) {
            orderProcessor.applyOrderDiscount(pendingOrder.orderDiscount);
        }

        if (pendingOrder.memberDiscount != null) {
            orderProcessor.applyMemberDiscount(pendingOrder.memberDiscount);
            if (pendingOrder.memberDiscount.mMember != null) {
                showMember(pendingOrder.memberDiscount.mMember);
            }
        }

        if (pendingOrder.scanCouponResult != null) {
            orderProcessor.applyScanCoupon(pendingOrder.scanCouponResult);
        }
    }

    /**
     * Returns the index of the first line with the same SKU id, or -1. Lines without an SKU id are
     * skipped, and an item whose SKU id is null matches nothing, so such lines are never merged.
     */
    private int indexOfSku(SaleItems item) {
        for (int i = 0; i < goodsList.size(); i++) {
            SaleItems oldItem = goodsList.get(i);
            if (TextUtils.isEmpty(oldItem.productSkuId)) {
                continue;
            }
            if (oldItem.productSkuId.equals(item.productSkuId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Works the same way as updateMemberCard, but for the member coupon: it remembers a selected
     * coupon, or removes the remembered coupon's chip and discount when the event carries none.
     */
    private void updateMemberCoupon(UseMemberDiscount entity) {
        if (entity.mSelectMemberCoupon != null) {
            memberCoupon = entity.mSelectMemberCoupon;
        } else {
            if (memberCoupon == null
                    || mDiscountLayout == null
                    || mDiscountLayout.getChildCount() <= 0) return;

            for (int i = 0; i < mDiscountLayout.getChildCount(); i++) {
                final String id = (String) mDiscountLayout.getChildAt(i).getTag(R.id.tag_small_coupon_id);
                if (id != null && id.equals(String.valueOf(memberCoupon.id))) {
                    final CloseLayoutHD layoutHD = (CloseLayoutHD) mDiscountLayout.getChildAt(i);
                    mDiscountLayout.removeView(layoutHD);
                    final int type = (int) layoutHD.getTag(R.id.tag_small_coupon_type);
                    orderProcessor.removeDiscount(type, id);
                    memberCoupon = null;
                    break;
                }
            }
        }
    }

    /**
     * Passes each member discount event on to SubSender unchanged, right after the chips have been
     * brought in line with it.
     */
    private void sendMemberDiscountToSub(UseMemberDiscount discount) {
        SubSender.sendMemberDiscount(discount);
    }

    /**
     * Binds one sale line per row. Every branch sets visibility explicitly, so a recycled row
     * never keeps the tag, spec or old-price state of the line it showed before.
     */
    private QuickAdapter<SaleItems> createGoodsAdapter() {

        QuickAdapter<SaleItems> adapter = new QuickAdapter<SaleItems>(R.layout.layout_order_goods_item, goodsList) {

            @Override
            public void convert(AutoViewHolder helper, int position, SaleItems item) {
                YzImgView headPortraitUrl = helper.getView(R.id.goods_icon);
                TextView memberName = helper.getView(R.id.goods_name);
                TextView tvTag = helper.getView(R.id.tv_tag);
                TextView salesVolume = helper.getView(R.id.goods_count);
                TextView tvNowPrice = helper.getView(R.id.goods_total_price);
                TextView tvOldPrice = helper.getView(R.id.goods_invalidate_price);
                TextView tvSpec = helper.getView(R.id.goods_specifications);

                // 规格
                String specification = item.getSpecifications(";");
                if (TextUtils.isEmpty(specification)) {
                    // INVISIBLE rather than GONE keeps the spec row's space, so rows with and
                    // without specs stay the same height.
                    tvSpec.setVisibility(View.INVISIBLE);
                } else {
                    tvSpec.setText(specification);
                    tvSpec.setVisibility(View.VISIBLE);
                }

                // 货号
                if (!TextUtils.isEmpty(item.tag)) {
                    tvTag.setText(OrderFragment.this.getString(R.string.product_sku, item.tag));
                    tvTag.setVisibility(View.VISIBLE);
                } else {
                    tvTag.setVisibility(View.GONE);
                }

                headPortraitUrl.load(item.imgUrl);
                memberName.setText(item.productName);
                // The amount is in thousandths and is formatted through AmountUtil for display.
                salesVolume.setText(AmountUtil.formatThousandthsLong(item.amount));
                // Weighed lines never show a struck-through original price; other lines show it
                // only when hasActivity is true.
                if (item.isWeighType()) {
                    tvOldPrice.setVisibility(View.GONE);
                } else if (item.hasActivity()) {
                    tvOldPrice.setVisibility(View.VISIBLE);
                    // setFlags replaces all of the paint's flags, leaving only strike-through and
                    // anti-aliasing.
                    tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    String orgPrice = String.format(getResources().getString(R.string.amount_format), item.getOriginalTotalPriceString());
                    tvOldPrice.setText(orgPrice);
                } else {
                    tvOldPrice.setVisibility(View.GONE);
                }
                String nowPrice = String.format(getResources().getString(R.string.amount_format), item.getTotalPriceString());
                tvNowPrice.setText(nowPrice);
            }
        };
        return adapter;
    }

    // 设置商品列表：分割线、适配器、底部清空按钮和点击事件
    private void setListNoDataView() {
        // Inflated against the list without attaching it, so it gets the list's layout params; it
        // is then used as the list's load-more row, which acts as the clear-all button under the
        // goods.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_order_goods_list_clear, goodsListView, false);

        //清空所有商品
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearGoodsWithConfirm(true);
            }
        });
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_15);
        HorizontalDivider.Builder builder = new HorizontalDivider.Builder(getContext());
        HorizontalDivider horizontalDivider = builder.colorResId(R.color.line_gray_color).margin(padding, padding).sizeResId(R.dimen.dp_1).build();
        goodsListView.addItemDecoration(horizontalDivider);
        goodsListView.setAdapter(goodsAdapter);
        goodsListView.setCustomLoadMoreView(view);
        goodsListView.setHasMore(true);
        goodsListView.setOnItemClickListener(this);
        goodsListView.setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
            // Confirms with the line's name, then removes the line at the pressed position,
            // redraws the list, recomputes the totals and posts ClearProduct with that item.
            // Returning true consumes the long press.
            @Override
            public boolean onItemLongClick(RecyclerView parent, View convertView, final int position, long id) {
                final SaleItems item = goodsList.get(position);
                String content = String.format(getString(R.string.clear_goods_item_tip), item.productName);
                String negative = getString(R.string.cancel);
                String positive = getString(R.string.positive);
                String title = getString(R.string.tip);
                DialogUtil.showDialog(getActivity(), title, content, positive, negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goodsList.remove(position);
                        goodsAdapter.notifyDataSetChanged();
                        refreshOrderTotal();
                        RxBus.getInstance().post(new ClearProduct(item));
                    }
                }, null, true);
                return true;
            }
        });
    }

    /**
     * Set by showSubscription and passed to the payment screen under the key
     * "extra_recharge_is_vaild", spelled as written.
     */
    private boolean extraRechargeValid;

    /**
     * Collects every Rx subscription of this fragment; onDestroy unsubscribes them all at once. In
     * RxJava 1, anything added after that is unsubscribed immediately.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_order_goods_list;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onViewStart() {

    }

    /**
     * Asks for cashier settings and the settlement again on every resume; the answers come back
     * through the view callbacks, such as showCashierSetting.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenterProxy.loadCashierSettings();
        presenterProxy.refreshSettlement();
    }

    @Override
    public void onViewPause() {

    }

    @Override
    public void onViewStop() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    /**
     * Request code 1 is the one used by showOrder. RESULT_OK means payment went through, so the
     * current order, member, chips and pendingOrder's discount record are all reset; any parked
     * order in preferences is left untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    clearGoodsWithConfirm(false);
                    deleteMember();
                    orderProcessor.reset();
                    pendingOrder.reset();
                    removeCouponViews(OrderConstants.ALL_DISCOUNT_TYPES);
                }
                break;
        }
    }

    /**
     * Takes the discount rule from the cached shop setting when one exists. Otherwise it requests
     * the rule, which later arrives through showDiscountRule, and the processor starts with a null
     * rule. The processor must exist before the adapter, refreshOrderTotal and the event
     * subscriptions, since all of them use it. The parked-order button is then set from whether a
     * saved order can be loaded.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 设置跑马灯效果
        mMarqueeTextView.setSelected(true);

        DiscountRule discountRule = null;
        final ShopSetting shopSetting = BaseSharedPreferences.getInstance().get("shop_setting", ShopSetting.class);
        if (shopSetting == null || shopSetting.discountRule == null) {
            presenterProxy.loadDiscountRules();
        } else {
            discountRule = shopSetting.discountRule;
        }

        final Order order = new Order();
        orderProcessor = new OrderProcessor(order, discountRule);
        orderProcessor.setOnProcessListener(this);
        goodsAdapter = createGoodsAdapter();
        setListNoDataView();
        refreshOrderTotal();
        updateGuaDanButton(loadPendingOrder() != null);
        subscribeEvents();
    }

    @Override
    public void showCashierSetting(CashierSetting cashierSetting) {
        // Passes the loaded cashier setting straight to the processor, which uses it in its later
        // calculations.
        orderProcessor.setCashierSetting(cashierSetting);
    }

    @Override
    public void showDiscountRule(DiscountRule discountRule) {
        // Replaces the rule the processor was built with, covering the case where no cached rule
        // was available in onViewCreated.
        orderProcessor.setDiscountRule(discountRule);
    }

    /**
     * Only a notice with a non-empty title is shown and remembered; a null notice or an empty
     * title hides the banner and forgets any earlier notice.
     */
    public void showNotice(EmergencyNotice notice) {
        if (notice != null && !TextUtils.isEmpty(notice.title)) {
            emergencyNotice = notice;
            mNoticeContainer.setVisibility(View.VISIBLE);
            mMarqueeTextView.setText(notice.title);
        } else {
            hideNotice();
        }
    }

    @Nullable
    private Member selectedMember;

    /**
     * Expects a non-null member, since its fields are read. The member is kept so showOrder can
     * attach it to the order and chooseMember can open its details.
     */
    public void showMember(Member member) {
        selectedMember = member;
        mDeleteMemberImgView.setVisibility(View.VISIBLE);
        mMemberInfoTV.setText(member.name + "  " + member.mobile);
    }

    /**
     * Attaches the selected member, if any, and opens payment for a result with request code 1,
     * which onActivityResult handles.
     */
    @Override
    public void showOrder(Order order) {
        if (selectedMember != null) {
            order.localMember = selectedMember;
        }
        Bundle data = new Bundle();
        data.putParcelable("order_detail", order);
        data.putBoolean("extra_recharge_is_vaild", extraRechargeValid);
        new Navigator.Builder(this).setExtras(data).build().navigateForResult("//kaidan/payment", 1);
    }

    @Override
    public void showSubscription(ServiceSubscription subscription) {
        // Stores whether the subscription is valid; showOrder later passes this flag to the
        // payment screen.
        extraRechargeValid = subscription.isValid();
    }

    @Override
    public void showError(String error) {
        // Shows the error text from the presenter in a dialog with a single confirm button and no
        // action attached.
        String title = getString(R.string.placeorder_stock_lack_title);
        String confirm = getString(R.string.i_know);
        DialogUtil.showDialog(getContext(), title, error, confirm, null, null, null, false);
    }

    @Override
    public void showCouponUpdate(String message, int couponType) {
        // Posts an intent carrying the coupon type on RxBus so listeners can refresh the member's
        // coupons. This fragment's own intent listener receives it too but ignores it, because the
        // action is not the SKU-changed one. An alert with the message is shown afterwards.
        Intent intent = new Intent();
        intent.setAction("update_member_coupon_action");
        Bundle bundle = new Bundle();
        bundle.putInt("args_coupontype", couponType);
        intent.putExtras(bundle);
        RxBus.getInstance().post(intent);
        DialogUtil.showAlert(getContext(), message, getString(R.string.button_ok), null);
    }

    @Override
    public void showOrderDiscounts(List<OrderDiscount> discountInfos) {

    }

    @Override
    public boolean onAmountChanged(long amount) {
        // Any amount of zero or below disables submit. The method always returns true.
        if (amount > 0) {
            mSubmit.setEnabled(true);
        } else {
            mSubmit.setEnabled(false);
        }
        return true;
    }

    @Override
    public void onCashierSettingSaved(CashierSetting cashierSetting) {

    }

    @Override
    public void onSettlementFinished() {
        // Asks whether to place the order locally. On confirm, it clears the member discount from
        // the processor and submits again through submit; cancelling does nothing.
        DialogUtil.showDialog(getContext(), (String) null, (CharSequence) getString(R.string.placeorder_locally_confirm), getString(R.string.placeorder_locally_confirm_yes), getString(R.string.placeorder_locally_confirm_no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        orderProcessor.clearMemberDiscount();
                        submit();
                    }
                },
                (DialogInterface.OnClickListener) null, false);
    }

    @Override
    public void onItemClick(RecyclerView parent, View convertView, int position, long id) {
        ((MainActivity) getActivity()).showGoodsFragment(position, goodsList.get(position));
    }

    /**
     * Returns false for a null item, a refused quota or a total over the cap; every refused case
     * restores the list as it was.
     */
    public boolean addGoods(SaleItems saleItem) {
        if (saleItem == null)
            return false;

        // Weighed items are always added as a new line at the top and are never merged with an
        // existing line.
        if (saleItem.isWeighType()) {
            goodsList.add(0, saleItem);
            if (!refreshOrderTotal()) {
                goodsList.remove(0);
                return false;
            }
        } else {
            int index = indexOfSku(saleItem);
            if (index == -1) {
                goodsList.add(0, saleItem);
                // A new SKU line always starts at one whole unit in the thousandths scale,
                // whatever amount the item arrived with; this is set before the totals are
                // checked.
                saleItem.amount = AmountUtil.parseThousandths("1");
                if (!refreshOrderTotal()) {
                    goodsList.remove(0);
                    return false;
                }
            } else {
                SaleItems old = goodsList.get(index);
                int oldAmount = old.amount;
                // An existing line grows by one unit; for example, 2000 becomes 3000. Once over
                // quota, type 1 refuses the add. Type 2 warns only when the amount equals the
                // quota exactly and still adds the unit. Any other quota type leaves the amount
                // unchanged but still returns true.
                if (!old.isExceedQuota()) {
                    old.amount += AmountUtil.parseThousandths("1");
                } else {//商品购买数量超过限购
                    int quotaType = old.tld.getQuotaType();
                    if (quotaType == 1) {//限购类型 : 每次限量
                        ToastUtil.show(R.string.tld_quota_type_1);
                        return false;
                    }

                    if (quotaType == 2) {//限购类型 : 累计限量
                        // The quota is converted into thousandths so it can be compared with the
                        // stored amount.
                        if (old.amount == AmountUtil.parseThousandths(String.valueOf(old.tld.getQuota()))) {
                            ToastUtil.show(R.string.tld_quota_type_2);
                        }
                        old.amount += AmountUtil.parseThousandths("1");
                    }
                }
                if (!refreshOrderTotal()) {
                    // The line at the index is the same object as old, so this restores the amount
                    // it had before the add.
                    goodsList.get(index).amount = oldAmount;
                    return false;
                }
            }
        }

        goodsAdapter.notifyDataSetChanged();

        return true;
    }

    /**
     * 修改购买数量
     *
     * @param amount   购买数量
     * @param position item的index
     * @return true更新成功, false更新失败
     */
    public boolean updateGoodsAmount(int position, int amount) {
        // Accepts only indexes from 0 to size minus 1; any other index returns false without
        // changing anything.
        if (position >= 0 && position <= goodsList.size() - 1) {
            SaleItems saleItem = goodsList.get(position);
            int oldAmount = goodsList.get(position).amount;
            saleItem.amount = amount;
            // The new amount is set before the quota check. Type 1 restores the old amount and
            // returns false, while type 2 only warns and keeps the new amount.
            if (saleItem.isExceedQuota()) {//限购类型强制限制购买数量
                int quotaType = saleItem.tld.getQuotaType();
                if (quotaType == 1) {//限购类型 : 每次限量
                    ToastUtil.show(R.string.tld_quota_type_1);
                    saleItem.amount = oldAmount;
                    return false;
                }

                if (quotaType == 2) {//限购类型 : 累计限量
                    ToastUtil.show(R.string.tld_quota_type_2);
                }
            }

            if (refreshOrderTotal()) {
                goodsAdapter.notifyDataSetChanged();
                return true;
            } else {
                // Restores the old amount when the new one would push the total over the cap.
                goodsList.get(position).amount = oldAmount;
                return false;
            }
        }

        return false;
    }

    /**
     * An out-of-range position leaves the list as it is, but the list is still redrawn and the
     * totals recomputed. Unlike the long-press removal, no ClearProduct event is posted.
     */
    public void removeGoods(int position) {
        if (goodsList.size() > position && position >= 0) {
            goodsList.remove(position);
        }

        goodsAdapter.notifyDataSetChanged();
        refreshOrderTotal();
    }

    /**
     * The interceptors are the chip types this discount replaces. The first chip, in child order,
     * whose type tag matches any of them is relabelled and retagged in place; otherwise a new chip
     * is added. With interceptors {A, B} and chips [C, B], the second chip is reused. With null
     * interceptors or no chips, a new chip is always added.
     */
    public void addCouponView(final int[] interceptors, int couponType, String couponName, String couponId) {
        if (mDiscountLayout == null) return;
        CloseLayoutHD couponItemLayout;

        int itemPosition = -1;
        if (mDiscountLayout.getChildCount() > 0 && interceptors != null) {
            for (int i = 0; i < mDiscountLayout.getChildCount(); i++) {
                for (int interceptor : interceptors) {
                    int savedCouponType = (int) mDiscountLayout.getChildAt(i).getTag(R.id.tag_small_coupon_type);
                    if (savedCouponType == interceptor) {
                        itemPosition = i;
                        break;
                    }
                }
                if (itemPosition > -1) {
                    break;
                }
            }
        }
        if (itemPosition > -1) { // 更新优惠条件内容
            int startPos = itemPosition;
            couponItemLayout = (CloseLayoutHD) mDiscountLayout.getChildAt(startPos);
            // The reused chip's label is expected to be its first child, whereas a new chip finds
            // its label by id.
            TextView label = (TextView) couponItemLayout.getChildAt(0);

            applyDiscountLabel(label, couponType, couponName);
            couponItemLayout.setTag(R.id.tag_small_coupon_type, couponType);
            couponItemLayout.setTag(R.id.tag_small_coupon_id, couponId);

        } else { // 新建优惠条件
            final CloseLayoutHD layoutHD = (CloseLayoutHD) getActivity().getLayoutInflater().inflate(R.layout.coupon_layout_small_coupon_item, null);
            layoutHD.setCloseListener(new CloseLayoutHD.ICloseListener() {
                // The type is read from the closed view's tag, so a chip that was retagged by a
                // later update is removed under its current type. Besides the processor, the
                // matching part of pendingOrder is cleared, so a parked order will not bring the
                // discount back.
                @Override
                public void onClose(View v) {
                    // 这里要通过回收的tag来区分类型, 取消选中的优惠券
                    int couponType = (int) v.getTag(R.id.tag_small_coupon_type);
                    mDiscountLayout.removeView(v);
                    orderProcessor.removeDiscount(couponType, (String) v.getTag(R.id.tag_small_coupon_id));

                    // 清空缓存中的数据
                    if (couponType == OrderConstants.DISCOUNT_MEMBER_CARD) {
                        if (pendingOrder.memberDiscount != null) {
                            pendingOrder.memberDiscount.mSelectMemberCard = null;
                        }
                    } else if (couponType == OrderConstants.DISCOUNT_COUPON_CUT || couponType == OrderConstants.DISCOUNT_COUPON_RATE) {
                        if (pendingOrder.memberDiscount != null) {
                            pendingOrder.memberDiscount.mSelectMemberCoupon = null;
                        }
                    } else if (couponType == OrderConstants.DISCOUNT_ORDER_CUT || couponType == OrderConstants.DISCOUNT_ORDER_RATE) {
                        pendingOrder.orderDiscount = null;
                    }
                }
            });
            TextView label = (TextView) layoutHD.findViewById(R.id.discount_content);
            applyDiscountLabel(label, couponType, couponName);
            if (couponType != 0) {
                layoutHD.show();
            }

            layoutHD.setTag(R.id.tag_small_coupon_type, couponType);
            layoutHD.setTag(R.id.tag_small_coupon_id, couponId);
            mDiscountLayout.addView(layoutHD);
        }
    }

    @Override
    public void onCouponTypesRemoved(final @NonNull int[] interceptors) {
        removeCouponViews(interceptors);
    }

    @Override
    public void onCouponAdded(@Nullable int[] interceptors, int couponType, String couponName, String couponId, boolean force) {
        addCouponView(interceptors, couponType, couponName, couponId);
    }

    /**
     * Removes every chip whose type tag is in the list. The i-- after each removal makes the loop
     * check again the child that has shifted into that index; for example, chips of types [11, 11,
     * 5] with types {11} leave only the 5 chip.
     */
    public void removeCouponViews(final @NonNull int[] couponTypes) {
        if (mDiscountLayout == null) return;

        if (mDiscountLayout.getChildCount() <= 0) return;
        for (int i = 0; i < mDiscountLayout.getChildCount(); i++) {
            for (int couponType : couponTypes) {
                int savedCouponType = (int) mDiscountLayout.getChildAt(i).getTag(R.id.tag_small_coupon_type);
                if (savedCouponType == couponType) {
                    mDiscountLayout.removeViewAt(i--);
                    break;
                }
            }
        }
    }

    /**
     * Hides the banner and forgets the notice, so clicking the notice area afterwards opens
     * nothing.
     */
    public void hideNotice() {
        mNoticeContainer.setVisibility(View.GONE);
        emergencyNotice = null;
    }

    /**
     * Redraws the count, balance due, rounded amount and discount from the processor's order. The
     * discount line is hidden only when its text is exactly "0.00". The method ends by sending the
     * order on to SubSender.
     */
    @Override
    public void onOrderChanged() {
        String productNumber = getString(R.string.placeorder_total_count) + orderProcessor.getOrder().productNum;
        totalCount.setText(productNumber);

        String totalPriceCal = getString(R.string.order_total_amount) + "¥" + orderProcessor.getOrder().getBalanceDue();
        totalPrice.setText(totalPriceCal);
        totalPriceBtn.setText(orderProcessor.getOrder().getRoundedTo());

        String discountPrice = orderProcessor.getOrder().getDiscount();
        if (discountPrice.equals("0.00")) {
            discountPriceTextView.setVisibility(View.GONE);
        } else {
            discountPriceTextView.setVisibility(View.VISIBLE);
        }

        String discountCal = getString(R.string.order_have_discount_amount) + "¥" + discountPrice;
        discountPriceTextView.setText(discountCal);

        sendOrderToSub(orderProcessor.getOrder(), pendingOrder.memberDiscount, goodsList);
    }

    @OnClick(2131755434)
    void chooseMember() {
        // Without a member, this opens the member search. With a member, it opens the member's
        // details and passes a new list holding a copy of the current discounts, or null when
        // there are none.
        if (selectedMember == null) {
            mainView.showMemberSearchFragment();
        } else {
            Order order = orderProcessor.getOrder();
            if (order != null && order.discountInfos != null && order.discountInfos.size() > 0) {
                ArrayList<OrderDiscount> orderDiscounts = new ArrayList<>(orderProcessor.getOrder().discountInfos.size());
                orderDiscounts.addAll(orderProcessor.getOrder().discountInfos);
                mainView.showMemberDetail(selectedMember, orderDiscounts);
            } else {
                mainView.showMemberDetail(selectedMember, null);
            }
        }
    }

    @OnClick(2131755331)
    void clickNotice() {
        // Opens the web page only when a notice with a non-empty url is held.
        if (emergencyNotice != null && !TextUtils.isEmpty(emergencyNotice.url)) {
            Intent intent = new Intent(getContext(), ZanWebViewActivity.class);
            intent.putExtra("WEB_VIEW_URL", emergencyNotice.url);
            startActivity(intent);
        }
    }

    /**
     * Clears the member from the screen, the member page, pendingOrder and the processor, then
     * removes chips of the three listed types.
     */
    @OnClick(2131755435)
    void deleteMember() {
        // 清除缓存数据
        selectedMember = null;
        mDeleteMemberImgView.setVisibility(View.GONE);
        mMemberInfoTV.setText(R.string.placeorder_choose_member);
        mainView.closeMemberPage();
        pendingOrder.memberDiscount = null;
        orderProcessor.clearMemberDiscount();
        removeCouponViews(new int[]{11, 31, 32});
    }

    /**
     * Four cases are handled. With no parked order, an empty order does nothing and a non-empty
     * one is parked together with its discounts, after which everything is reset. With a parked
     * order and an empty current order, the parked one is restored and storage is cleared. If both
     * exist, a dialog lets the user either take back the parked order, dropping the current one,
     * or swap the two.
     */
    @OnClick(2131755432)
    public void guaDan() {
        final PendingOrder savedOrder = loadPendingOrder();

        if (savedOrder == null) {
            if (goodsList.isEmpty()) {
                return;
            }

            pendingOrder.goodsList = goodsList;
            // Saving comes before reset and clear, so the lines and discounts are still in place
            // when they are written.
            BaseSharedPreferences.getInstance(getContext()).put("order_info", pendingOrder);

            pendingOrder.reset();
            goodsList.clear();
            deleteMember();
            orderProcessor.reset();
            removeCouponViews(OrderConstants.ALL_DISCOUNT_TYPES);
            updateGuaDanButton(true);

        } else {
            if (goodsList.isEmpty()) {
                // pendingOrder is replaced by the saved order before restoreOrderDiscounts,
                // because that method reads the discounts from pendingOrder.
                pendingOrder = savedOrder;
                BaseSharedPreferences.getInstance(getContext()).put("order_info", null);
                goodsList.addAll(savedOrder.goodsList);
                restoreOrderDiscounts();
                updateGuaDanButton(false);
            } else {
                final OrderSwitchFragment dialogFragment = new OrderSwitchFragment();
                dialogFragment.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.get_order) { // 取单

                            deleteMember();
                            removeCouponViews(OrderConstants.ALL_DISCOUNT_TYPES);
                            orderProcessor.reset();

                            pendingOrder = savedOrder;
                            BaseSharedPreferences.getInstance(getContext()).put("order_info", null);
                            goodsList.clear();
                            goodsList.addAll(savedOrder.goodsList);
                            restoreOrderDiscounts();
                            goodsAdapter.notifyDataSetChanged();
                            refreshOrderTotal();
                            updateGuaDanButton(false);

                        } else if (v.getId() == R.id.replace_order) { // 替单

                            // The current order is written to storage before the saved order is
                            // loaded, so the two orders trade places and the button keeps showing
                            // that an order is parked.
                            pendingOrder.goodsList = goodsList;
                            BaseSharedPreferences.getInstance(getContext()).put("order_info", pendingOrder);

                            deleteMember();
                            removeCouponViews(OrderConstants.ALL_DISCOUNT_TYPES);
                            orderProcessor.reset();

                            pendingOrder = savedOrder;
                            goodsList.clear();
                            goodsList.addAll(savedOrder.goodsList);
                            restoreOrderDiscounts();
                            goodsAdapter.notifyDataSetChanged();
                            refreshOrderTotal();
                            updateGuaDanButton(true);

                        }
                    }
                });
                // Returns early because the dialog's buttons redraw the list and the totals
                // themselves.
                dialogFragment.show(getFragmentManager(), "order_switch_dialog");
                return;
            }
        }

        // Runs for the park and plain-restore paths, so the list and footer show the new contents
        // of goodsList.
        goodsAdapter.notifyDataSetChanged();
        refreshOrderTotal();
    }

    @OnClick(2131755442)
    public void submit() {
        // An empty order only shows a toast. Otherwise the totals are recomputed, which also
        // enforces the cap, before the lines are handed over and the presenter submits; its answer
        // comes back through callbacks such as showOrder.
        if (goodsList.isEmpty()) {
            ToastUtil.show(R.string.placeorder_no_select_tip);
        } else if (refreshOrderTotal()) {
            orderProcessor.setProducts(goodsList);
            presenterProxy.submitOrder(orderProcessor.getOrder());
        }
    }

    /**
     * True shows the red point and the placeorder_qudan label; false hides the point and shows
     * placeorder_guadan.
     */
    private void updateGuaDanButton(boolean redPointVisible) {
        if (!redPointVisible) {
            redPoint.setVisibility(View.GONE);
            guaDanBtn.setText(R.string.placeorder_guadan);
        } else {
            guaDanBtn.setText(R.string.placeorder_qudan);
            redPoint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null until onViewCreated builds it with a new Order.
     */
    private OrderProcessor orderProcessor;
    private OrderPresenterProxy presenterProxy;

    private IMainView mainView;

    /**
     * Expects the host to be MainActivity. It takes the main view from it and wraps the three
     * presenters in one proxy, with this fragment attached as its view.
     */
    @Override
    protected IPresenter createPresenter() {
        this.mainView = ((MainActivity) getActivity()).getMainView();
        this.presenterProxy = new OrderPresenterProxy(
                new SettlementPresenter(), new CashierSettingPresenter(), new DiscountRulePresenter());
        this.presenterProxy.attachView(this);
        return presenterProxy;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

    }

    public interface ItemClickListener {
    }
}
