/*
 * Drives a RecyclerView list of bills with sticky date headers. getHeaderId groups rows by their
 * formatted group date and remembers the first position seen for each group in headerPositions,
 * and the header binder shows that date with the group total. onBindItem picks the name format,
 * price sign and colour and status text from the order type and status, then sets a payment icon
 * from the bill type. clear() empties the data and the header cache together. setSelectedPosition
 * changes which row is highlighted.
 */
package com.youzan.cashier.bill.common.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.core.http.entity.Bill;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillListAdapter extends QuickAdapter<Bill> implements StickyRecyclerHeadersAdapter {

    /**
     * Maps a formatted group date to the adapter position that first produced it. Entries are
     * removed only by clear().
     */
    private Map<String, Integer> headerPositions = new HashMap<>();

    /**
     * -1 means no row is highlighted, because no adapter position is negative.
     */
    private int selectedPosition = -1;

    /**
     * @param mList list of items
     */
    public BillListAdapter(List<Bill> mList) {
        super(R.layout.bill_layout_bill_list_item, mList);
    }

    @Override
    public long getHeaderId(int position) {
        // With a header view, adapter positions run one ahead of data indexes. For example,
        // position 3 reads data index 2.
        int index = position;
        if (hasHeaderView()) {
            index--;
        }
        long res = -1;
        // A position outside the data, such as the header view itself, returns -1 and adds nothing
        // to the cache.
        if (index >= 0 && index <= data.size() - 1) {
            Bill bill = data.get(index);
            String timeGroup = DateUtil.formatDate(bill.mGroupTime);
            // The first position seen for a date group becomes that group's header id
            if (headerPositions.containsKey(timeGroup)) {
                res = headerPositions.get(timeGroup);
            } else {
                // Example: if positions 3, 4 and 5 fall on the same date, the first lookup stores
                // 3, and all three rows return header id 3, so they share one sticky header.
                headerPositions.put(timeGroup, position);
                res = position;
            }
        }
        return res;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        bindHeader((HeaderHolder) viewholder, position);
    }

    /**
     * Uses the same position-to-index shift as getHeaderId. An out-of-range position leaves the
     * holder's previous text unchanged.
     */
    public void bindHeader(HeaderHolder holder, int position) {
        if (hasHeaderView()) {
            position--;
        }
        if (position <= data.size() - 1 && position >= 0) {
            Bill bill = data.get(position);
            String timeGroup = DateUtil.formatDate(bill.mGroupTime);
            holder.dateView.setText(timeGroup);
            // Either extreme long value leaves the total blank. Any other value is formatted in
            // fen, including 0 and negative totals.
            if (bill.mGroupAmount == Long.MIN_VALUE || bill.mGroupAmount == Long.MAX_VALUE) {
                holder.totalView.setText("");
            } else {
                String totalMoneyFormat = holder.itemView.getResources().getString(R.string.bill_list_total_money_format);
                String totalMoney = String.format(totalMoneyFormat, AmountUtil.fenToYuanString("" + bill.mGroupAmount));
                holder.totalView.setText(totalMoney);
            }
        }
    }

    @Override
    public void onBindItem(AutoViewHolder holder, int position, Bill bill) {
        super.onBindItem(holder, position, bill);

        Context ctx = holder.itemView.getContext();
        holder.getView(R.id.bill_list_item_line).setVisibility(View.VISIBLE);
        // Type 10 uses the order name format and a plain price prefix. The shown amount is mMoney
        // minus mChange in fen; for example, 10000 − 2000 gives "8000" to fenToYuanString.
        if (bill.mOrderType == 10) {
            String name = ctx.getString(R.string.bill_list_order_name_format);
            holder.getTextView(R.id.bill_list_item_name).setText(String.format(name, bill.getName(ctx)));
            String priceFormat = ctx.getString(R.string.amount_unit_prefix);
            holder.getTextView(R.id.bill_list_item_price).setText(String.format(priceFormat, AmountUtil.fenToYuanString("" + (bill.mMoney - bill.mChange))));
            holder.getTextView(R.id.bill_list_item_price).setTextColor(ContextCompat.getColor(ctx, R.color.text_tip));
            holder.getTextView(R.id.bill_list_order_status).setText("");
        } else if (bill.mOrderType == 20) {
            if (bill.mStatus == 9) {
                holder.getTextView(R.id.bill_list_order_status).setText(R.string.bill_item_return_failure);
                holder.getTextView(R.id.bill_list_order_status).setTextColor(ContextCompat.getColor(ctx, R.color.theme_positive));
            } else if (bill.mStatus == 11
                    || bill.mStatus == 5
                    || bill.mStatus == 21) {
                holder.getTextView(R.id.bill_list_order_status).setText(R.string.bill_item_returning);
                holder.getTextView(R.id.bill_list_order_status).setTextColor(ContextCompat.getColor(ctx, R.color.theme_positive));
            } else if (bill.mStatus == 30) {
                holder.getTextView(R.id.bill_list_order_status).setText(R.string.bill_item_return_finish);
                holder.getTextView(R.id.bill_list_order_status).setTextColor(ContextCompat.getColor(ctx, R.color.theme_positive));
            } else {
                holder.getTextView(R.id.bill_list_order_status).setText("");
            }

            String name = ctx.getString(R.string.bill_list_returnorder_name_format);
            holder.getTextView(R.id.bill_list_item_name).setText(String.format(name, bill.getName(ctx)));
            String priceFormat = ctx.getString(R.string.amount_unit_prefix_negative);
            holder.getTextView(R.id.bill_list_item_price).setText(String.format(priceFormat, AmountUtil.fenToYuanString("" + (bill.mMoney - bill.mChange))));
            holder.getTextView(R.id.bill_list_item_price).setTextColor(ContextCompat.getColor(ctx, R.color.status_fail_red));
        } else {
            holder.getTextView(R.id.bill_list_order_status).setText("");
            String priceFormat = ctx.getString(R.string.amount_unit_prefix);
            holder.getTextView(R.id.bill_list_item_price).setText(String.format(priceFormat, AmountUtil.fenToYuanString("" + (bill.mMoney - bill.mChange))));
            holder.getTextView(R.id.bill_list_item_name).setText(bill.getName(ctx));
        }
        holder.getTextView(R.id.bill_list_item_time).setText(DateUtil.format(bill.mCreateTime, "HH:mm:ss"));
        setTypeIcon(holder.getImageView(R.id.bill_list_item_img), bill.mType);
        // The selected row gets the highlight colour. Every other row gets the normal item
        // background, which also resets holders recycled from a highlighted row.
        holder.getView(R.id.bill_container).setBackgroundResource((position == selectedPosition ? R.color.goods_name_bg : R.drawable.list_item_bg));
    }

    /**
     * Maps the bill's type code to a payment icon. Any unlisted code falls back to the launcher
     * icon.
     */
    private void setTypeIcon(ImageView imageView, int type) {

        switch (type) {
            case 102:
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.mipmap.icon_bill_wechat));
                break;
            case 201:
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.mipmap.icon_bill_cash));
                break;
            case 103:
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.mipmap.icon_bill_alipay));
                break;
            case 104:
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.mipmap.icon_bill_bank));
                break;
            case 106:
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.mipmap.icon_bill_prepay));
                break;
            case 107:
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.mipmap.icon_bill_youzan_ecard));
                break;
            case 105:
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.mipmap.icon_bill_table_card));
                break;
            default:
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.mipmap.ic_launcher));
                break;
        }

    }

    public HeaderHolder createHeaderHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bill_layout_bill_header_item, parent, false);
        return new HeaderHolder(view);
    }

    class HeaderHolder extends RecyclerView.ViewHolder {

        private TextView dateView;
        private TextView totalView;

        public HeaderHolder(View view) {
            super(view);
            dateView = (TextView) view.findViewById(R.id.bill_list_item_header_date);
            totalView = (TextView) view.findViewById(R.id.bill_list_item_header_total);
        }
    }

    @Override
    public void clear() {
        // The header cache must be emptied along with the data, or old group-to-position ids would
        // be returned for new rows.
        super.clear();
        headerPositions.clear();
    }

    /**
     * Ignores the current selection, negative positions and positions past the last data index.
     * The full refresh also redraws the previously highlighted row without its highlight.
     */
    public void setSelectedPosition(int position) {
        if (position != selectedPosition &&
                position >= 0 &&
                position <= getData().size() - 1) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }
}
