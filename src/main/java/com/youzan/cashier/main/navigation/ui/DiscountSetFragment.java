/*
 * Shows the cashier's preset order discounts and a coupon search field, and forwards the user's
 * choices to the rest of the app. A presenter proxy combines a cashier-setting presenter and a
 * coupon-scan presenter. It is created in createPresenter and asked to refresh when the view is
 * created, when init data arrives and whenever the page becomes visible. It answers through
 * showCashierSetting, onCouponResult and showError. showCashierSetting rebuilds two shared lists,
 * rate and cut, in place and notifies two grid adapters that render them, each with a trailing
 * custom-discount button. Picked or custom-made discounts and usable coupons are posted on RxBus
 * rather than returned to a caller.
 */
package com.youzan.cashier.main.navigation.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.core.http.entity.CashierSetting;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.entity.OrderDiscount;
import com.youzan.cashier.core.presenter.coupon.interfaces.IScanCouponView;
import com.youzan.cashier.core.presenter.setting.CashierSettingPresenter;
import com.youzan.cashier.core.presenter.setting.interfaces.ICashierSettingContract;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.KeyboardConfiguration;
import com.youzan.cashier.core.rxbus.event.KeyboardKeyEvent;
import com.youzan.cashier.core.rxbus.event.ScanCouponResult;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.widget.scanner.ScannerEditText;
import com.youzan.cashier.core.widget.setting.ManageCouponView;
import com.youzan.cashier.main.R;
import com.youzan.cashier.main.mine.presenter.DiscountSetPresenterProxy;
import com.youzan.cashier.main.mine.presenter.ScanCouponPresenter;
import com.youzan.cashier.main.navigation.presenter.IMainView;
import com.youzan.cashier.core.constants.OrderConstants;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class DiscountSetFragment extends BaseFragment implements IScanCouponView, ICashierSettingContract.ICashierSettingView {
    /**
     * Set in createPresenter; every refresh and coupon search goes through it, so those paths need
     * createPresenter to have run first.
     */
    private DiscountSetPresenterProxy presenterProxy;
    /**
     * Taken from the host MainActivity in createPresenter and used only to open the scan-coupon
     * screen when the field reports a scan.
     */
    private IMainView mainView;
    @BindView(R.id.ll_coupon)
    LinearLayout mCouponLayout;
    @BindView(com.youzan.cashierhd.R.id.tv_discount_tip)
    TextView mDiscountTipTextView;
    @BindView(R.id.tv_search_coupon)
    ScannerEditText mEditText;
    @BindView(R.id.rv_manage_cut)
    RecyclerView mRecyclerCutView;
    @BindView(R.id.rv_manage_rate)
    RecyclerView mRecyclerRateView;

    /**
     * Both lists are handed by reference to the adapters in setupRecyclerViews, so they must be
     * changed in place, never replaced, or the adapters would keep rendering the old lists.
     */
    private List<OrderDiscount> rateDiscounts = new ArrayList<>();
    private List<OrderDiscount> cutDiscounts = new ArrayList<>();

    /**
     * Holds the two RxBus keyboard subscriptions made in onViewCreated; clear() unsubscribes them
     * while keeping the container usable for the next view.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private RecyclerView.Adapter rateAdapter;
    private RecyclerView.Adapter cutAdapter;

    private void refreshPresenter(){
        presenterProxy.refresh();
    }

    /**
     * Both grids use three columns; a grid with n discounts shows n+1 cells because its adapter
     * appends the custom-discount button.
     */
    private void setupRecyclerViews(){
        rateAdapter = new DiscountRateAdapter(rateDiscounts);
        mRecyclerRateView.setAdapter(rateAdapter);
        mRecyclerRateView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        cutAdapter = new DiscountCutAdapter(cutDiscounts);
        mRecyclerCutView.setAdapter(cutAdapter);
        mRecyclerCutView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Turning off nested scrolling keeps the grids from taking part in nested scrolling with
        // an enclosing scrolling parent.
        mRecyclerRateView.setNestedScrollingEnabled(false);
        mRecyclerCutView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onCouponStart() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Text input with a Done action makes the soft keyboard send IME_ACTION_DONE, which the
        // editor-action listener below treats as submit.
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        mEditText.setOnScanChangeListener(new ScannerEditText.OnScanChangeListener() {
            @Override
            public void onScan() {
                mainView.showScanCouponFragment();
            }
        });

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Soft-keyboard Done with non-empty text submits the code, then the field is
                // cleared and the keyboard hidden so the next code starts fresh.
                if (actionId == EditorInfo.IME_ACTION_DONE &&
                        !TextUtils.isEmpty(v.getText().toString())) {
                    presenterProxy.searchCoupon(v.getText().toString());
                    mEditText.setText("");
                    InputMethodManager inputMethodManager = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                } else if (event != null) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN &&
                            event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        presenterProxy.searchCoupon(v.getText().toString());
                        mEditText.setText("");
                        InputMethodManager inputMethodManager = (InputMethodManager)
                                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                        return true;
                    }

                }

                return false;
            }
        });

        // Focus keeps typed or scanned input landing in the search field.
        mEditText.requestFocus();

        // Key events arrive over RxBus tagged with an activity class name; only those matching
        // this host activity are replayed into the field, so input meant for other screens is
        // ignored.
        subscriptions.add(RxBus.getInstance().observeEvent(KeyboardKeyEvent.class)
            .subscribe(new Action1<KeyboardKeyEvent>() {
                @Override
                public void call(KeyboardKeyEvent event) {
                    // 判断key是否和当前类名一致
                    if(event != null  && getActivity() != null
                                && event.key.equals(getActivity().getLocalClassName())){
                        mEditText.handleKeyEvent(event.keyCode, event.keyEvent);
                    }
                }
            }));

        // Configuration changes are filtered by the same class-name match before the field is told
        // about them.
        subscriptions.add(RxBus.getInstance().observeEvent(KeyboardConfiguration.class)
            .subscribe(new Action1<KeyboardConfiguration>() {
                @Override
                public void call(KeyboardConfiguration event) {
                    if(event != null && getActivity() != null
                                && event.name.equals(getActivity().getLocalClassName())){
                        mEditText.handleConfigChange(event.configuration);
                    }
                }
            }));

        // The adapters must exist before the refresh, because showCashierSetting calls
        // notifyDataSetChanged on them.
        setupRecyclerViews();
        refreshPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discount_select;
    }

    /**
     * Can run before the view exists, hence the null check on mEditText; each time the page
     * becomes visible it regains focus and reloads the settings.
     */
    @Override
    public void setUserVisibleHint(boolean transientVisibility) {
        super.setUserVisibleHint(transientVisibility);
        if(transientVisibility && mEditText != null){
            mEditText.requestFocus();
            refreshPresenter();
        }
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing here stops bus events from reaching views that are being torn down;
        // onViewCreated adds fresh subscriptions if the view is rebuilt.
        subscriptions.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        subscriptions.clear();
        super.onDestroy();
    }

    @Override
    protected IPresenter createPresenter() {
        // The host must be a MainActivity, otherwise the cast throws ClassCastException.
        presenterProxy = new DiscountSetPresenterProxy(new CashierSettingPresenter(), new ScanCouponPresenter());
        presenterProxy.attachView(this);
        this.mainView = ((MainActivity) getActivity()).getMainView();
        return presenterProxy;
    }

    @Override
    public void onInitData(Bundle bundle) {
        refreshPresenter();
    }

    @Override
    public void showCashierSetting(CashierSetting cashierSetting) {
        // A null setting leaves the screen unchanged.
        if(cashierSetting == null) return;

        // With discounts on, both lists are cleared and rebuilt, then both adapters are notified;
        // with discounts off, the coupon area is hidden and a tip is shown. Example: rebate values
        // [90, 80] and reduce values [500] give two rate cells plus a button and one cut cell plus
        // a button.
        if(cashierSetting.discount.open){
            mCouponLayout.setVisibility(View.VISIBLE);
            mDiscountTipTextView.setVisibility(View.GONE);

            rateDiscounts.clear();
            cutDiscounts.clear();

            // Each configured rebate value becomes one rate entry, kept in the same order.
            List<Integer> discounts = cashierSetting.discount.rebate.value;
            for (int i = 0; i < discounts.size(); i++) {
                OrderDiscount orderDiscount = new OrderDiscount();
                orderDiscount.value = discounts.get(i);
                // 21: rate discount
                orderDiscount.type = 21;
                orderDiscount.createTitle();//设置折扣标题
                rateDiscounts.add(orderDiscount);
            }

            // Reduce values reuse the same local variable and become cut entries the same way.
            discounts = cashierSetting.discount.reduce.value;
            for (int i = 0; i < discounts.size(); i++) {
                OrderDiscount orderDiscount = new OrderDiscount();
                orderDiscount.value = discounts.get(i);
                // 22: amount reduction
                orderDiscount.type = 22;
                orderDiscount.createTitle();//设置折扣标题
                cutDiscounts.add(orderDiscount);
            }

            cutAdapter.notifyDataSetChanged();
            rateAdapter.notifyDataSetChanged();
        }else{
            mCouponLayout.setVisibility(View.GONE);
            mDiscountTipTextView.setVisibility(View.VISIBLE);
            mDiscountTipTextView.setText(getResources().getString(R.string.discount_no_open_error));
        }
    }

    @Override
    public void onCashierSettingSaved(CashierSetting cashierSetting) {

    }

    @Override
    public void onCouponResult(CouponListEntity entity) {
        // Any canUsed other than 1 shows the entity's tip in a dialog and posts nothing; a usable
        // coupon is posted as a ScanCouponResult for subscribers elsewhere.
        if(entity.canUsed != 1){
            DialogUtil.showDialog(getActivity(),"",entity.tip,getString(R.string.positive),
                    null,null,null,true);
        }else{
            RxBus.getInstance().post(new ScanCouponResult(entity));
        }
    }

    @Override
    public void showError(String msg) {
        // Presenter errors are shown in a dialog that has only a positive button.
        DialogUtil.showDialog(getActivity(),"",msg,getString(R.string.positive),
                null,null,null,true);
    }

    @Override
    public void showProgress(boolean isLoadingMore) {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Renders one preset rate discount; tapping the cell posts that OrderDiscount on RxBus, the
     * same way the custom-discount dialog reports its result.
     */
    private class RateViewHolder extends AutoViewHolder {

        public RateViewHolder(View itemView) {
            super(itemView);
        }

        public void bindRate(int pos, final OrderDiscount discount) {
            final ManageCouponView rateView = (ManageCouponView) getView(R.id.managecouponview_item);
            // The dp_28 dimension is resolved to pixels and truncated to an int for the name text
            // size.
            rateView.setNameSizePX((int) getResources().getDimension(R.dimen.dp_28));
            rateView.setRate(StringUtil.formatRate(discount.value));
            rateView.setBackgroundResource(R.color.member_red_bg);
            rateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RxBus.getInstance().post(discount);
                }
            });
        }
    }

    /**
     * Works like RateViewHolder but for amount reductions: the value is shown through
     * AmountUtil.fenToYuanString, on a different background colour.
     */
    private class CutViewHolder extends AutoViewHolder {

        public CutViewHolder(View itemView) {
            super(itemView);
        }

        public void bindCut(int pos, final OrderDiscount discount) {
            final ManageCouponView cutView = (ManageCouponView) getView(R.id.managecouponview_item);
            cutView.setNameSizePX((int) getResources().getDimension(R.dimen.dp_28));
            cutView.setCut(AmountUtil.fenToYuanString(discount.value + ""));
            cutView.setBackgroundResource(R.color.member_red2_bg);
            cutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RxBus.getInstance().post(discount);
                }
            });
        }
    }


    /**
     * The trailing cell of each grid; tapping it opens CustomerDiscountDialog for the given type.
     */
    private class AddViewHolder extends AutoViewHolder {

        public AddViewHolder(View itemView) {
            super(itemView);
        }

        public void bindAddButton(final int type) {
            // throttleFirst lets one click through per two seconds, so a double tap opens one
            // dialog, not two.
            RxView.clicks(getItemView()).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    final CustomerDiscountDialog dialog = new CustomerDiscountDialog();
                    dialog.setDiscountType(type);
                    dialog.setOnCreateDiscountListener(new CustomerDiscountDialog.OnCreateDiscountListener() {
                        @Override
                        public void onDiscountCreated(@NonNull OrderDiscount discount) {
                            // A discount created in the dialog is posted on RxBus just like a
                            // tapped preset cell.
                            RxBus.getInstance().post(discount);
                        }
                    });
                    dialog.show(getFragmentManager(), CustomerDiscountDialog.TAG);
                }
            });

            // rate discount, otherwise amount reduction
            getTextView(R.id.tv_customer_discount).setText(type == OrderConstants.DISCOUNT_ORDER_RATE
                    ? getString(R.string.customer_discount_rate)
                    :getString(R.string.customer_discount_cut));
        }
    }

    /**
     * Adapter over the shared rate list, with one extra trailing cell for the custom-discount
     * button.
     */
    private class DiscountRateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<OrderDiscount> discounts;
        private LayoutInflater inflater;

        DiscountRateAdapter(List<OrderDiscount> discounts) {
            this.discounts = discounts;
            inflater = LayoutInflater.from(getContext());
        }

        @Override
        public int getItemCount() {
            // An empty or null list shows nothing, not even the button; otherwise the count is
            // size+1, so 3 discounts give 4 cells.
            return (discounts == null || discounts.isEmpty()) ? 0 : discounts.size() + 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The button gets type 21, the same code that showCashierSetting gives the rate
            // entries.
            if (holder instanceof RateViewHolder) {
                ((RateViewHolder) holder).bindRate(position, discounts.get(position));
            } else if (holder instanceof AddViewHolder) {
                ((AddViewHolder) holder).bindAddButton(21);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Only the last position is the button (type 1); every earlier position is a discount
            // (type 0). Example with 2 discounts: the count is 3, positions 0 and 1 give 0, and
            // position 2 gives 1.
            return (position == 0 || position != getItemCount() - 1) ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 0 inflates the discount cell layout; any other type inflates the button layout.
            return viewType == 0 ? new RateViewHolder(inflater.inflate(R.layout.layout_manage_coupon_item, parent, false)) : new AddViewHolder(inflater.inflate(R.layout.layout_customer_discount_btn, parent, false));
        }
    }

    /**
     * Mirror of DiscountRateAdapter for the cut list; its button uses type 22, matching the cut
     * entries.
     */
    private class DiscountCutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<OrderDiscount> discounts;
        private LayoutInflater inflater;

        DiscountCutAdapter(List<OrderDiscount> discounts) {
            this.discounts = discounts;
            inflater = LayoutInflater.from(getContext());
        }

        @Override
        public int getItemCount() {
            return (discounts == null || discounts.isEmpty()) ? 0 : discounts.size() + 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CutViewHolder) {
                ((CutViewHolder) holder).bindCut(position, discounts.get(position));
            } else if (holder instanceof AddViewHolder) {
                ((AddViewHolder) holder).bindAddButton(22);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return (position == 0 || position != getItemCount() - 1) ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == 0 ? new CutViewHolder(inflater.inflate(R.layout.layout_manage_coupon_item, parent, false)) : new AddViewHolder(inflater.inflate(R.layout.layout_customer_discount_btn, parent, false));
        }
    }

}
