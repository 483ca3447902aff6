/*
 * Shows the shop's prepay rules as a plain text list and turns a tapped row into a recharge order.
 * The proxy first loads the rules into the adapter. A tap passes the row position and the member
 * id to the proxy, whose callbacks either open payment or show why creating the order failed.
 */
package com.youzan.cashier.order.payment.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.PrepaySku;
import com.youzan.cashier.core.http.entity.RechargeOrderInfo;
import com.youzan.cashier.core.presenter.prepay.PrepaidPresenter;
import com.youzan.cashier.core.presenter.prepay.PrepayListPresenter;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.order.payment.presenter.SelectValueCardPresenterProxy;
import com.youzan.cashierhd.R;
import com.youzan.router.Navigator;

import java.util.List;

/**
 * Value card recharge for a member ("member_adminId"): lists the shop's prepay rules; a tap
 * creates the recharge order and opens payment for it.
 */
public class SelectValueCardFragment extends BaseFragment implements PrepayListPresenter.PrepayListView,
        PrepaidPresenter.IPrepaidView {

    private SelectValueCardPresenterProxy proxy;
    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_value_card;
    }

    @Override
    protected IPresenter createPresenter() {
        // One proxy wraps the list presenter and the prepaid presenter, and takes this fragment as
        // its view.
        proxy = new SelectValueCardPresenterProxy(new PrepayListPresenter(), new PrepaidPresenter());
        proxy.setView(this);
        return proxy;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView list = (ListView) view.findViewById(R.id.select_value_card_list);
        // Rows hold only the formatted text, so the tap handler relies on row positions matching
        // the order of the list last shown.
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Bundle args = getArguments();
                // With no arguments, the member id passed is null.
                proxy.selectPrepaid(args == null ? null : args.getString("member_adminId"), position);
            }
        });
        // Called only after the adapter exists, because showPrepayList writes into it.
        proxy.loadPrepayList();
    }

    @Override
    public void showPrepayList(List<PrepaySku> list) {
        // Cleared first so a reload replaces the rows instead of appending, which keeps positions
        // aligned with the new list.
        adapter.clear();
        for (PrepaySku sku : list) {
            // Each row shows the rule's name with its price, formatted from skuPrice by
            // AmountUtil.fenToYuanString.
            adapter.add(getString(R.string.prepay_rule_format, sku.skuName,
                    AmountUtil.fenToYuanString(String.valueOf(sku.skuPrice))));
        }
    }

    @Override
    public void onPrepaidSelected(RechargeOrderInfo orderInfo) {
        Bundle b = new Bundle();
        b.putParcelable("extra_recharge_orderinfo", orderInfo);
        b.putBoolean("extra_recharge_is_vaild", true);
        // Opens the payment route with the recharge order and the valid flag set to true, then
        // finishes so going back does not return to this picker.
        new Navigator.Builder(getContext()).setBundle(b).build().navigate("//kaidan/payment");
        finish();
    }

    @Override
    public void onPrepaidFailed(String message) {
        // Falls back to a generic message when the failure carries none.
        ToastUtil.show(message != null ? message : getString(R.string.prepay_recharge_fail));
    }
}
