/*
 * Shows a dialog with a grid of fixed order-status labels. Tapping a label records it as the
 * selection, redraws the check marks, sends a status-only search filter to the host activity if
 * that activity implements IRefundListener, and closes the dialog. The grid adapter and the click
 * handler index the same label list, so a grid position always maps to the label on screen. The
 * selection lives in the dialog instance and stays checked if the same dialog is shown again.
 */
package com.youzan.cashier.bill.refund.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.bill.common.refund.presenter.interfaces.IRefundListener;
import com.youzan.cashier.core.base.MyNoScrollGridView;
import com.youzan.cashier.core.http.entity.RefundSearchFilter;
import com.youzan.cashier.core.widget.EasyDialog;
import com.youzan.cashier.core.widget.item.FlowItemView;

import java.util.ArrayList;
import java.util.List;

public class RefundSearchFilterDialog extends EasyDialog implements EasyDialog.OnEasyDialogDismissed {

    private Activity mActivity;
    /**
     * initFilterItems replaces this list before building the adapter, so the adapter and the click
     * handler share the replacement list.
     */
    private List<String> mOrderTypeList = new ArrayList<>();
    private MyNoScrollGridView gridView;
    private String mSelectedOrderType;
    private MyGridAdapter<String> mGridAdapter;
    
    public RefundSearchFilterDialog(Activity context) {
        super(context);
        mActivity = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(mActivity, R.layout.refund_dialog_search_filter, null);

        gridView = (MyNoScrollGridView) view.findViewById(R.id.order_type);

        // The layout setup has to happen before initFilterItems, which fills the grid found in
        // that layout.
        setLayout(view)
                .setGravity(1)
                .setAnimationTranslationShow(0, 350, 400f, 0f)
                .setAnimationTranslationDismiss(0, 350, 0f, 400f)
                .setDimAmount(0.4f)
                .setMarginLeftAndRight(24, 24);
        
        initFilterItems();
    }

    private void initFilterItems() {
        mOrderTypeList = new ArrayList<>();
        
        mOrderTypeList.add("已收款");
        mOrderTypeList.add("未收款");
        mOrderTypeList.add("已作废");
        mOrderTypeList.add("退款中");
        mOrderTypeList.add("退款成功");
        mOrderTypeList.add("退款申请失败");

        mGridAdapter = new MyGridAdapter<>(mOrderTypeList);
        gridView.setAdapter(mGridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter draws from, so it picks the tapped
                // label.
                mSelectedOrderType = mOrderTypeList.get(position);
                // Redraws the grid so that only the tapped label shows as checked before the
                // dialog closes.
                mGridAdapter.notifyDataSetChanged();
                if (mActivity instanceof IRefundListener) {
                    ((IRefundListener) mActivity).onSearch(buildFilter());
                }
                dismissDialog();
            }
        });
    }

    // maps the selected label to its order status code
    private RefundSearchFilter buildFilter() {
        RefundSearchFilter filter = new RefundSearchFilter();
        filter.keyword = null;
        if (mSelectedOrderType.equals("已作废")) {
            filter.orderStatus = 90;
        } else if (mSelectedOrderType.equals("已收款")) {
            filter.orderStatus = 40;
        } else if (mSelectedOrderType.equals("未收款")) {
            filter.orderStatus = 10;
        } else if (mSelectedOrderType.equals("退款申请失败")){
            filter.orderStatus = 65;
        } else if (mSelectedOrderType.equals("退款中")){
            filter.orderStatus = 51;
        } else {
            filter.orderStatus = 52;
        }
        return filter;
    }

    @Override
    public void onDismissed() {
        //ignore
    }

    private class MyGridAdapter<T> extends BaseAdapter {

        private List<T> items;

        MyGridAdapter(List<T> items) {
            this.items = items;
        }

        /**
         * An item is checked only when its label equals the current selection; with no selection,
         * every item is unchecked.
         */
        public void bindItem(ViewHolder holder, int position, T type) {

            holder.flowItemView.setChecked(StringUtil.isEmpty(mSelectedOrderType) 
                    ? false : mSelectedOrderType.equals(type));
            holder.flowItemView.setContent(type.toString());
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when there is no view to reuse, and keeps the FlowItemView in
            // the tag so that reused rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mActivity).inflate(
                        R.layout.filter_item_flow_view, null);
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
