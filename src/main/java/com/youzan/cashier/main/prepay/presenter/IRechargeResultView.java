package com.youzan.cashier.main.prepay.presenter;

import com.youzan.cashier.core.http.entity.RechargeDetail;

/**
 * The recharge result screen: takes the loaded recharge so the receipt side can show and print it.
 */
public interface IRechargeResultView {
    /**
     * RechargeResultActivity shows the detail fragment with it.
     */
    void setRechargeDetail(RechargeDetail detail);
}
