/*
 * Builds a modal filter form for bill search with four tap-to-toggle grids (settlement type, quick
 * date range, order type, cashier) and two date pickers. All selections are recorded by the inner
 * ModeDelegate into one BillSearchFilter. Construction inflates the layout, attaches three
 * presenters, then fills the grids; presenter callbacks later swap in loaded settlement types or
 * cashiers. Every grid click changes delegate state and then notifies the matching adapter, whose
 * bindItem redraws the checked state from the delegate. Confirming checks the filter, hands it to
 * the host activity if it implements OnBillFilterListener, and dismisses; refreshData releases the
 * presenters.
 */
package com.youzan.cashier.bill.ui;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youzan.cashier.base.component.DateTimePickerFragment;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.bill.common.presenter.BillSearchPresenter;
import com.youzan.cashier.bill.common.presenter.interfaces.IBillSearchContract;
import com.youzan.cashier.core.base.MyNoScrollGridView;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.BankAccount;
import com.youzan.cashier.core.http.entity.BillSearchFilter;
import com.youzan.cashier.core.http.entity.CashierListItem;
import com.youzan.cashier.core.http.entity.CashierSetting;
import com.youzan.cashier.core.http.entity.SettlementType;
import com.youzan.cashier.core.presenter.config.ConfigPresenter;
import com.youzan.cashier.core.presenter.config.interfaces.IConfigContract;
import com.youzan.cashier.core.presenter.setting.CashierSettingPresenter;
import com.youzan.cashier.core.presenter.setting.interfaces.ICashierSettingContract;
import com.youzan.cashier.core.util.ShopUtil;
import com.youzan.cashier.core.widget.EasyDialog;
import com.youzan.cashier.core.widget.item.FlowItemView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BillSearchDialog extends EasyDialog implements View.OnClickListener, IBillSearchContract.IBillSearchView,
        IConfigContract.IConfigView, ICashierSettingContract.ICashierSettingView, EasyDialog.OnEasyDialogDismissed {
    /**
     * Bound in initView; cashierGrid and cashierTitle are shown only when the stored shop role is
     * 1.
     */
    MyNoScrollGridView accountGrid;
    MyNoScrollGridView dateGrid;
    MyNoScrollGridView orderTypeGrid;
    MyNoScrollGridView cashierGrid;
    TextView cashierTitle;

    /**
     * The hints on these two views hold the current begin and end text in yyyy-MM-dd HH:mm form,
     * and each date picker parses the other view's hint as the opposite bound of the range.
     */
    ListItemTextView beginDateView;
    ListItemTextView endDateView;
    TextView clearTimeButton;

    /**
     * Binders read the checked state from filterDelegate at bind time, so any delegate change
     * needs notifyDataSetChanged on the matching adapter before the grid reflects it.
     */
    private MyGridAdapter<SettlementType> settlementAdapter;
    private MyGridAdapter<String> orderTypeAdapter;
    private MyGridAdapter<String> dateAdapter;
    private MyGridAdapter<CashierListItem> cashierAdapter;

    private ConfigPresenter configPresenter;
    private CashierSettingPresenter cashierSettingPresenter;
    private BillSearchPresenter billSearchPresenter;

    /**
     * Click handlers index into these fields by position, so when a presenter delivers a new list
     * the field and its adapter are replaced together to keep positions aligned.
     */
    private List<SettlementType> settlementTypes = new ArrayList<>();
    private List<String> orderTypes = new ArrayList<>();
    private List<String> dateOptions = new ArrayList<>();
    private List<CashierListItem> cashierItems = new ArrayList<>();

    /**
     * Holds all selection state plus the filter being built; the grid binders read from it, so it
     * must exist before any grid is set up.
     */
    ModeDelegate filterDelegate;
    Activity mActivity;

    /**
     * Implemented by the host activity to receive the confirmed filter; when the activity does not
     * implement it, confirming only dismisses.
     */
    public interface OnBillFilterListener {
        void onFilterConfirmed(BillSearchFilter filter);
    }

    /**
     * The whole form is built here, so presenter loads start as soon as the dialog is constructed,
     * before it is shown.
     */
    public BillSearchDialog(Activity activity) {
        super(activity);
        this.mActivity = activity;
        initView();
    }


    private void initView() {
        View dialogView = View.inflate(mActivity, R.layout.bill_dialog_search_filter, null);
        accountGrid = (MyNoScrollGridView) dialogView.findViewById(R.id.account_recyclerview);
        dateGrid = (MyNoScrollGridView) dialogView.findViewById(R.id.date_recyclerview);
        orderTypeGrid = (MyNoScrollGridView) dialogView.findViewById(R.id.order_type_recyclerview);
        cashierGrid = (MyNoScrollGridView) dialogView.findViewById(R.id.cashier_recyclerview);
        cashierTitle = (TextView) dialogView.findViewById(R.id.cashier_title);

        beginDateView = (ListItemTextView) dialogView.findViewById(R.id.filter_begin_date);
        endDateView = (ListItemTextView) dialogView.findViewById(R.id.filter_end_date);
        clearTimeButton = (TextView) dialogView.findViewById(R.id.btn_clear_time);

        dialogView.findViewById(R.id.btn_negative).setOnClickListener(this);
        dialogView.findViewById(R.id.btn_position).setOnClickListener(this);
        beginDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        clearTimeButton.setOnClickListener(this);

        // The show animation runs from 400 to 0 and the dismiss animation from 0 to 400, so the
        // panel leaves along the path it entered; the dim is 0.3 and the width ratio is 0.8.
        setLayout(dialogView)
                .setGravity(1)
                .setShowAnimation(0, 350, 400.0F, 0.0F)
                .setDismissAnimation(0, 350, 0.0F, 400.0F)
                .setDimAmount(0.3f)
                .setWidthRatio(0.8f)
                .setMargins(24, 24);

        // Order matters: the delegate and presenters must exist first, because the settlement and
        // cashier setups call presenters and initDateGrid calls the delegate.
        filterDelegate = new ModeDelegate();
        initPresenters();
        initSettlementGrid();
        initDateGrid();
        initOrderTypeGrid();
        initCashierGrid();
    }

    private void initSettlementGrid() {
        this.settlementTypes = ShopUtil.getSettlementTypes();
        // When no settlement types are cached, the cashier setting is loaded;
        // onCashierSettingLoaded then re-reads ShopUtil and refills the adapter.
        if (settlementTypes.size() == 0) {
            cashierSettingPresenter.loadCashierSetting();
        }
        // Bank accounts are requested when missing because toggleSettlementType needs an account
        // id for the chosen type.
        if (!ShopUtil.hasBankAccounts()) {
            configPresenter.loadBankAccounts();
        }
        settlementAdapter = new MyGridAdapter<SettlementType>(settlementTypes) {
            @Override
            public void bindItem(ViewHolder holder, int position, SettlementType item) {
                // Checked only when the delegate's selected type equals this item's type; the
                // switch sets the icon and label for each known code.
                holder.flowItemView.setChecked(filterDelegate.getSettlementType() == item.type);
                // settlement type codes
                switch (item.type) {
                    case 102:
                        holder.flowItemView.setIcon(R.mipmap.icon_bill_wechat);
                        holder.flowItemView.setContent(mActivity.getResources().getString(R.string.payment_wechat));
                        break;
                    case 103:
                        holder.flowItemView.setIcon(R.mipmap.icon_bill_alipay);
                        holder.flowItemView.setContent(mActivity.getResources().getString(R.string.payment_alipay));
                        break;
                    case 104:
                        holder.flowItemView.setIcon(R.mipmap.icon_bill_bank);
                        holder.flowItemView.setContent(mActivity.getResources().getString(R.string.payment_swipe_card));
                        break;
                    case 105:
                        holder.flowItemView.setIcon(R.mipmap.icon_bill_table_card);
                        holder.flowItemView.setContent(mActivity.getResources().getString(R.string.payment_tablecard_simple));
                        break;
                    case 106:
                        holder.flowItemView.setIcon(R.mipmap.icon_bill_value);
                        holder.flowItemView.setContent(mActivity.getResources().getString(R.string.payment_value_card));
                        break;
                    case 201:
                        holder.flowItemView.setIcon(R.mipmap.icon_bill_cash);
                        holder.flowItemView.setContent(mActivity.getResources().getString(R.string.payment_cash));
                        break;
                    default:
                        break;
                }
            }
        };

        accountGrid.setAdapter(settlementAdapter);
        accountGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // If no account id is found for the type, the delegate shows a toast and keeps the
                // previous selection; the redraw then shows the unchanged state.
                filterDelegate.toggleSettlementType(settlementTypes.get(position).type);
                settlementAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initDateGrid() {
        // These labels are also what toggleDateRange compares against to pick a 7-day or 30-day
        // span, so both places must use the same strings.
        dateOptions = new ArrayList<>();
        dateOptions.add(mActivity.getString(R.string.bill_export_date_7days));
        dateOptions.add(mActivity.getString(R.string.bill_export_date_30days));
        dateAdapter = new MyGridAdapter<String>(dateOptions) {
            @Override
            public void bindItem(ViewHolder holder, int position, String item) {
                // A quick range stays checked only while dateRange equals its label; picking a
                // date by hand clears dateRange, so both chips uncheck.
                holder.flowItemView.setChecked(filterDelegate.getDateRange().equals(item));
                holder.flowItemView.setContent(item);
            }
        };
        dateGrid.setAdapter(dateAdapter);
        dateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                filterDelegate.toggleDateRange(dateOptions.get(position));
                dateAdapter.notifyDataSetChanged();
            }
        });
        // Seeds endTime and the end-date hint with the current time so the end bound is filled
        // before any choice.
        filterDelegate.resetEndDate();
    }

    private void initOrderTypeGrid() {
        orderTypes = new ArrayList<>();
        orderTypes.add(mActivity.getString(R.string.bill_search_filter_order));
        orderTypes.add(mActivity.getString(R.string.bill_search_filter_returned));
        orderTypeAdapter = new MyGridAdapter<String>(orderTypes) {
            @Override
            public void bindItem(ViewHolder holder, int position, String item) {
                // orderType holds the label text, and toggleOrderType maps that label to the
                // numeric order status.
                holder.flowItemView.setChecked(filterDelegate.getOrderType().equals(item));
                holder.flowItemView.setContent(item);
            }
        };
        orderTypeGrid.setAdapter(orderTypeAdapter);
        orderTypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                filterDelegate.toggleOrderType(orderTypes.get(position));
                orderTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initCashierGrid() {
        // A new ShopInfo is the fallback when no shop_info record is stored.
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getObject("shop_info",
                ShopInfo.class, new ShopInfo());
        // Only role 1 sees the cashier section and triggers the cashier-list load; other roles
        // never set a cashier id.
        if (shopInfo.getRole() == 1) {
            cashierTitle.setVisibility(View.VISIBLE);
            cashierGrid.setVisibility(View.VISIBLE);
            billSearchPresenter.loadCashierList();
        } else {
            cashierTitle.setVisibility(View.GONE);
            cashierGrid.setVisibility(View.GONE);
        }

        // Starts on the empty cashierItems list; setCashierItems swaps in the loaded list.
        cashierAdapter = new MyGridAdapter<CashierListItem>(cashierItems) {
            @Override
            public void bindItem(ViewHolder holder, int position, CashierListItem item) {
                // Staff ids are compared as strings because the filter stores cashierId as a
                // String.
                holder.flowItemView.setChecked(filterDelegate.getCashierId().equals(String.valueOf(item.staffId)));
                holder.flowItemView.setContent(item.name);
            }
        };
        cashierGrid.setAdapter(cashierAdapter);
        cashierGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                filterDelegate.toggleCashier(String.valueOf(cashierItems.get(position).staffId));
                cashierAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onLoadStart() {

    }

    /**
     * Despite its name, it only releases the three presenters; onDismissed calls it as teardown.
     */
    @Override
    public void refreshData() {
        configPresenter.release();
        billSearchPresenter.release();
        cashierSettingPresenter.release();
    }

    /** The dialog is gone: its presenters let it go. */
    @Override
    public void onDismissed() {
        refreshData();
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onCashierSettingLoaded(CashierSetting setting) {
        // Types are re-read from ShopUtil rather than from the setting argument; the field and the
        // adapter are swapped together so click positions index the same list.
        this.settlementTypes = ShopUtil.getSettlementTypes();
        settlementAdapter.setItems(settlementTypes);
    }

    @Override
    public void onCashierSettingFailed(CashierSetting setting) {

    }

    @Override
    public void showBankAccounts(List<BankAccount> bankAccountList) {

    }

    @Override
    public void setCashierItems(List<CashierListItem> items) {
        // The field is replaced along with the adapter list because the cashier click handler
        // indexes cashierItems by position.
        this.cashierItems = items;
        cashierAdapter.setItems(cashierItems);
    }

    /**
     * Each presenter is attached to this dialog as its view; all three are released in
     * refreshData.
     */
    void initPresenters() {
        this.configPresenter = new ConfigPresenter();
        this.configPresenter.attachView(this);

        this.billSearchPresenter = new BillSearchPresenter();
        this.billSearchPresenter.attachView(this);

        this.cashierSettingPresenter = new CashierSettingPresenter();
        cashierSettingPresenter.attachView(this);
    }

    @NonNull
    @Override
    public Context getContext() {
        // Returns the activity passed to the constructor.
        return mActivity;
    }

    @Override
    public void onClick(View view) {
        // The negative button clears every selection but leaves the dialog open.
        if (view.getId() == R.id.btn_negative) {
            filterDelegate.reset();
        } else if (view.getId() == R.id.btn_position) {
            // An empty filter gets a toast and leaves the dialog open; otherwise the filter object
            // itself (not a copy) goes to the listener.
            if (filterDelegate.validateFilter()) {
                if (mActivity instanceof OnBillFilterListener) {
                    ((OnBillFilterListener) mActivity).onFilterConfirmed(filterDelegate.getFilter());
                }
                dismissDialog();
            }
        } else if (view.getId() == R.id.btn_clear_time) {
            filterDelegate.resetDates();
        } else if (view.getId() == R.id.filter_begin_date) {

            // The picker opens on the current begin hint; the new begin time is checked against
            // the end time parsed from the end hint.
            DateTimePickerFragment.create(mActivity, new DateTimePickerFragment.CallBack() {
                @Override
                public void onDateTimeSelected(int year, int month, int day, int hour, int minute, String date) {
                    Date newBeginDate = null;
                    Date endDate = null;
                    try {
                        // On a parse failure the date stays null and is passed to
                        // DateUtil.isValidDateRange as is.
                        newBeginDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        endDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).
                                parse(endDateView.getHint());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // The leading argument is 1 here and 2 in the end-date picker; DateUtil
                    // receives it unchanged.
                    if (DateUtil.isValidDateRange(1, newBeginDate, endDate)) {
                        filterDelegate.setBeginDate(date);
                        // setBeginDate clears dateRange, so the quick-range chips are redrawn
                        // unchecked.
                        dateAdapter.notifyDataSetChanged();
                    }
                }
            }, beginDateView.getHint()).show();
        } else if (view.getId() == R.id.filter_end_date) {
            DateTimePickerFragment.create(mActivity, new DateTimePickerFragment.CallBack() {
                @Override
                public void onDateTimeSelected(int year, int month, int day, int hour, int minute, String date) {
                    Date beginDate = null;
                    Date newEndDate = null;
                    try {
                        beginDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).
                                parse(beginDateView.getHint());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        newEndDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Mirrors the begin picker: the new end time is checked against the begin time
                    // parsed from the begin hint.
                    if (DateUtil.isValidDateRange(2, beginDate, newEndDate)) {
                        filterDelegate.setEndDate(date);
                        dateAdapter.notifyDataSetChanged();
                    }
                }
            }, endDateView.getHint()).show();
        }
    }

    /**
     * Selection state for the grids plus the filter under construction. The settlement type and
     * order type are kept both as UI state (the type code and label) and as filter values (account
     * id and status).
     */
    class ModeDelegate {
        /**
         * 0 or an empty string means nothing is selected in that group.
         */
        private int settlementType = 0;
        private String dateRange = "";
        private String orderType = "";
        //assemble targetObject for filter to return
        private BillSearchFilter filter = new BillSearchFilter();

        /**
         * Keeps the previous endTime on the fresh filter, then resetDates sets it to the current
         * time and clears startTime; the cashier id is cleared because it lives only in the
         * filter.
         */
        private void reset() {
            long threshold = filter.endTime;
            filter = new BillSearchFilter();
            filter.endTime = threshold;
            settlementType = 0;
            dateRange = "";
            orderType = "";
            resetDates();
            // The date adapter is refreshed inside resetDates; the other three grids are redrawn
            // here.
            settlementAdapter.notifyDataSetChanged();
            cashierAdapter.notifyDataSetChanged();
            orderTypeAdapter.notifyDataSetChanged();
        }

        private BillSearchFilter getFilter() {
            return this.filter;
        }

        private boolean validateFilter() {
            // endTime is not part of this check, so a filter with only an end date is rejected
            // with a toast and false.
            if (TextUtils.isEmpty(filter.accountId)
                    && TextUtils.isEmpty(filter.cashierId)
                    && filter.startTime == 0
                    && filter.orderStatus == 0) {
                ToastUtil.show(R.string.bill_filter_empty);
                return false;
            }
            return true;
        }

        /**
         * Tapping the selected type clears it; another type is taken only if ShopUtil returns a
         * non-empty account id for it.
         */
        private void toggleSettlementType(int newSettlementType) {
            if (newSettlementType == settlementType) {
                settlementType = 0;
                filter.accountId = "";
            } else {
                String accountId = ShopUtil.getBankAccountId(newSettlementType);
                if (!TextUtils.isEmpty(accountId)) {
                    settlementType = newSettlementType;
                    filter.accountId = accountId;
                } else {
                    ToastUtil.show(R.string.get_data_error);
                }
            }
        }

        /**
         * Tapping the selected cashier clears it; any other id replaces the current one.
         */
        private void toggleCashier(String cashierId) {
            if (getCashierId().equals(cashierId)) {
                filter.cashierId = "";
            } else {
                filter.cashierId = cashierId;
            }
        }

        /**
         * Example: choosing the 7-day label sets the end to now and the start to now minus 7 days,
         * writing both to the hints as yyyy-MM-dd HH:mm text and to the filter as epoch
         * milliseconds. Tapping the active label again calls resetDates.
         */
        private void toggleDateRange(String option) {
            if (dateRange.equals(option)) {
                resetDates();
            } else {
                dateRange = option;
                // Enables the clear button because a start time is now set.
                clearTimeButton.setEnabled(true);
                Date endDate = DateUtil.getCurrentDate();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String validDate = dateFormat.format(endDate);
                endDateView.setHint(validDate);
                filter.endTime = endDate.getTime();

                //parse & set start date
                Date startDate = null;
                if (option.equals(mActivity.getString(R.string.bill_export_date_7days))) {
                    startDate = DateUtil.addDays(endDate, -7);
                } else if (option.equals(mActivity.getString(R.string.bill_export_date_30days))) {
                    startDate = DateUtil.addDays(endDate, -30);
                }
                validDate = dateFormat.format(startDate);
                beginDateView.setHint(validDate);
                filter.startTime = startDate.getTime();
            }
        }

        /**
         * The first label sets orderStatus to 10 and the second to 20; tapping the active label
         * returns it to 0.
         */
        private void toggleOrderType(String type) {
            if (orderType.equals(type)) {
                orderType = "";
                filter.orderStatus = 0;
            } else {
                orderType = type;
                if (type.equals(mActivity.getString(R.string.bill_search_filter_order))) {
                    filter.orderStatus = 10;
                } else if (type.equals(mActivity.getString(R.string.bill_search_filter_returned))) {
                    filter.orderStatus = 20;
                }
            }
        }


        /**
         * Any manual date clears dateRange. Text that fails to parse, such as the empty string
         * from resetDates, sets startTime to 0 and restores the placeholder hint.
         */
        private void setBeginDate(String date) {
            dateRange = "";
            try {
                Date beginDate = new SimpleDateFormat("yy-MM-dd HH:mm", Locale.CHINA).parse(date);
                filter.startTime = beginDate.getTime();
                clearTimeButton.setEnabled(true);
                beginDateView.setHint(date);
            } catch (ParseException e) {
                filter.startTime = 0;
                beginDateView.setHint(mActivity.getString(R.string.coupon_add_edit_time_hint));
            }
        }

        /**
         * A parse failure falls back to resetEndDate, so the end is set to the current time
         * instead of being left empty.
         */
        private void setEndDate(String date) {
            dateRange = "";
            try {
                Date endDate = new SimpleDateFormat("yy-MM-dd HH:mm", Locale.CHINA).parse(date);
                filter.endTime = endDate.getTime();
                clearTimeButton.setEnabled(true);
                endDateView.setHint(date);
            } catch (ParseException e) {
                resetEndDate();
            }
        }

        private void resetDates() {
            // The clear button is disabled first; the failure path in setBeginDate does not enable
            // it again.
            clearTimeButton.setEnabled(false);
            setBeginDate("");
            resetEndDate();
            dateAdapter.notifyDataSetChanged();
        }

        private void resetEndDate() {
            // Writes the same current time to filter.endTime and to the hint, in yyyy-MM-dd HH:mm
            // form.
            Date endDate = DateUtil.getCurrentDate();
            filter.endTime = endDate.getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            String validDate = dateFormat.format(endDate);
            endDateView.setHint(validDate);
        }

        final String getDateRange() {
            return dateRange;
        }

        final String getOrderType() {
            return orderType;
        }

        final String getCashierId() {
            // Maps a null cashierId to an empty string so that equals calls in the binder and the
            // toggle do not fail.
            return filter.cashierId == null ? "" : filter.cashierId;
        }

        final int getSettlementType() {
            return settlementType;
        }
    }

    /**
     * A generic grid adapter whose bindItem does nothing; each grid overrides it. It keeps the
     * list reference it is given, so later changes to that list appear on the next notify.
     */
    class MyGridAdapter<T> extends BaseAdapter {
        private List<T> items;

        MyGridAdapter(List<T> items) {
            this.items = items;
        }

        public void bindItem(ViewHolder holder, int position, T item) {

        }

        /**
         * Replaces the list and redraws in one step; callers also update their own field so click
         * positions match.
         */
        public void setItems(List<T> items) {
            this.items = items;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id because items carry no stable id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when nothing can be recycled, and caches the FlowItemView in the
            // view tag so reused rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.filter_item_flow_view, null);
                holder.flowItemView = (FlowItemView) convertView.findViewById(R.id.flow_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            bindItem(holder, position, items.get(position));
            return convertView;
        }

        class ViewHolder {
            FlowItemView flowItemView;
        }
    }
}
