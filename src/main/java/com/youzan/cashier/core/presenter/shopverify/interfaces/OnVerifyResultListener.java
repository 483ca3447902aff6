package com.youzan.cashier.core.presenter.shopverify.interfaces;

import com.youzan.cashier.core.http.entity.ShopVerifyInfo;

/** The host of the verify result screen: change the sent verification, or choose another kind. */
public interface OnVerifyResultListener {
    /**
     * verifyInfo is the verification the result screen shows, to be edited.
     */
    void onChangeVerify(ShopVerifyInfo verifyInfo);

    void onChooseVerify();
}
