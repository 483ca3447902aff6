/*
 * Shows a filtered list of bills under a header total, as a detail panel that can be closed.
 * Arguments carry a BillSearchFilter and a preformatted total string. restoreArguments stores the
 * filter, sets the header and asks BillListPresenter to load bills. Pages come back through
 * appendBills into the bills list that the QuickAdapter renders, one row per bill with an amount,
 * a time and a pay-type icon. Taps are passed to the host activity when it implements
 * IIncomeListItemClickListener. Arguments can arrive before the list exists, so reloadBills
 * accepts a null adapter.
 */
package com.youzan.cashier.bill.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.bill.common.presenter.BillListPresenter;
import com.youzan.cashier.bill.common.presenter.interfaces.IBillListContract;
import com.youzan.cashier.core.base.BaseListFragment;
import com.youzan.cashier.core.http.entity.Bill;
import com.youzan.cashier.core.http.entity.BillSearchFilter;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanAdapter;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class IncomeDetailFragment extends BaseListFragment implements IBillListContract.IBillListView {

    TextView incomeTotalText;

    /**
     * Implemented by a host activity that wants row taps; it receives the tapped position and the
     * Bill at that position in the bills list.
     */
    public interface IIncomeListItemClickListener {
        void onDetailItemClick(int position, Bill Bill);
    }

    private BillListPresenter presenter;
    private TitanAdapter<Bill> adapter;
    private BillSearchFilter searchFilter;
    private IIncomeListItemClickListener itemClickListener;

    /**
     * The adapter is built over this same list in initList, so appendBills adds to it and
     * reloadBills clears it in place.
     */
    private List<Bill> bills = new ArrayList<>();

    // Maps the bill's pay type code to its icon
    private void setTypeIcon(ImageView imageView, int type) {

        switch (type) {
            case 102:
                imageView.setImageDrawable(ContextCompat.getDrawable(getContext(),R.mipmap.icon_bill_wechat));
                break;
            case 103:
                imageView.setImageDrawable(ContextCompat.getDrawable(getContext(),R.mipmap.icon_bill_alipay));
                break;
            case 104:
                imageView.setImageDrawable(ContextCompat.getDrawable(getContext(),R.mipmap.icon_bill_bank));
                break;
            case 105:
                imageView.setImageDrawable(ContextCompat.getDrawable(getContext(),R.mipmap.icon_bill_table_card));
                break;
            case 106:
                imageView.setImageDrawable(ContextCompat.getDrawable(getContext(),R.mipmap.icon_bill_value));
                break;
            case 107:
                imageView.setImageDrawable(ContextCompat.getDrawable(getContext(),R.mipmap.icon_bill_youzan_ecard));
                break;
            case 201:
                imageView.setImageDrawable(ContextCompat.getDrawable(getContext(),R.mipmap.icon_bill_cash));
                break;
            // Any code not listed above, including 0, falls back to the app icon.
            default:
                imageView.setImageDrawable(ContextCompat.getDrawable(getContext(),R.mipmap.ic_app));
                break;
        }
    }

    /**
     * Must run before restoreArguments, which writes to incomeTotalText.
     */
    private void initViews(View view) {
        setBackgroundColorRes(R.color.transparent);
        incomeTotalText = (TextView) view.findViewById(R.id.tv_income_total);
        view.findViewById(R.id.iv_close_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDetail();
            }
        });
    }

    private void initList(){
        adapter = new QuickAdapter<Bill>(R.layout.bill_layout_bill_list_item,bills) {
            @Override
            public void convert(AutoViewHolder holder, int position, Bill item) {
                holder.getView(R.id.bill_list_item_line).setVisibility(View.VISIBLE);
                // Order type 10 uses the order name format and the tip colour. Type 20 uses the
                // return-order format, the negative amount prefix and the fail red. Any other type
                // shows the raw name with the plain prefix.
                if (item.mOrderType == 10) {
                    String name = getResources().getString(R.string.bill_list_order_name_format);
                    holder.getTextView(R.id.bill_list_item_name).setText(String.format(name,item.mName));
                    String amountFormat = getResources().getString(R.string.amount_unit_prefix);
                    // The amount shown is mMoney minus mChange, turned into a string for
                    // AmountUtil. For example, 10000 and 2000 give "8000", which is then converted
                    // from fen to yuan.
                    holder.getTextView(R.id.bill_list_item_price).setText(String.format(amountFormat,AmountUtil.fenToYuanString(item.mMoney - item.mChange + "")));
                    holder.getTextView(R.id.bill_list_item_price).setTextColor(ContextCompat.getColor(getContext(),R.color.text_tip));
                }else if (item.mOrderType == 20) {
                    String name = getResources().getString(R.string.bill_list_returnorder_name_format);
                    holder.getTextView(R.id.bill_list_item_name).setText(String.format(name,item.mName));
                    String amountFormat = getResources().getString(R.string.amount_unit_prefix_negative);
                    holder.getTextView(R.id.bill_list_item_price).setText(String.format(amountFormat,AmountUtil.fenToYuanString(item.mMoney - item.mChange + "")));
                    holder.getTextView(R.id.bill_list_item_price).setTextColor(ContextCompat.getColor(getContext(),R.color.status_fail_red));
                }else{
                    String amountFormat = getResources().getString(R.string.amount_unit_prefix);
                    holder.getTextView(R.id.bill_list_item_price).setText(String.format(amountFormat,AmountUtil.fenToYuanString(item.mMoney - item.mChange + "")));
                    holder.getTextView(R.id.bill_list_item_name).setText(item.mName);
                }
                // mCreateTime is formatted with seconds, for example 2-digit month, day, hour,
                // minute and second after a 4-digit year.
                holder.getTextView(R.id.bill_list_item_time).setText(DateUtil.format(item.mCreateTime,"yyyy-MM-dd HH:mm:ss"));
                setTypeIcon(holder.getImageView(R.id.bill_list_item_img),item.mType);
            }
        };
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(adapter);
        setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
                // Clicks at a position past the end of bills are ignored, and so are all clicks
                // when the host supplied no listener.
                if(bills != null && bills.size() > position && itemClickListener != null) {
                    itemClickListener.onDetailItemClick(position,bills.get(position));
                }
            }
        });
    }


    /**
     * These keys match the ones IncomeMenuFragment puts into its Bundle. A missing key keeps the
     * earlier filter or header text. Bills are reloaded even when neither key is present.
     */
    private void restoreArguments(Bundle args) {
        if(args.containsKey("ARGS_SEARCH_FILTER")){
            searchFilter = args.getParcelable("ARGS_SEARCH_FILTER");
        }
        if(args.containsKey("income_total")){
            incomeTotalText.setText(args.getString("income_total"));
        }
        reloadBills();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views come first, then arguments (which trigger the first load while the adapter is
        // still null), then the list and adapter.
        initViews(view);
        if(getArguments() != null){
            restoreArguments(getArguments());
        }
        initList();
    }
    @Override
    public void appendBills(List<Bill> invoices, boolean hasMorePages) {
        // A null page is ignored. Each non-null page is appended to the loaded bills rather than
        // replacing them.
        if(invoices !=null) {
            bills.addAll(invoices);
            adapter.setData(bills);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setLoadEnabled(boolean enable) {
        adapter.setLoadMoreEnabled(enable);
    }

    @Override
    public void onNoMoreData() {
    }

    @Override
    public void onFragmentVisible(boolean didInit) {
        // Runs only when this is not the first initialisation: paging is reset and the first page
        // is loaded again.
        if(!didInit){
            resetPaging();
            loadFirstPage();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_income_detail;
    }

    void closeDetail() {
        finish();
    }

    @Override
    public void onRefresh() {
        presenter.refresh();
    }


    @Override
    protected IPresenter createPresenter() {
        // The listener is taken from the activity only when it implements the interface; otherwise
        // row taps do nothing.
        presenter = new BillListPresenter();
        presenter.attachView(this);
        if(getActivity() instanceof IIncomeListItemClickListener){
            itemClickListener = (IIncomeListItemClickListener)getActivity();
        }
        return presenter;
    }

    @Override
    public void onReceiveArguments(Bundle args) {
        if(args != null){
            restoreArguments(args);
        }
    }

    @Override
    public void reloadBills() {
        // Clearing and notifying first removes the old rows before the new load. The adapter is
        // null on the first call from onViewCreated, hence the check.
        bills.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        presenter.loadBills(searchFilter);
    }
}
