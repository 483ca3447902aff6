package com.youzan.cashier.core.presenter.shopverify.interfaces;

/** The host of the verify-kind chooser: company (true) or individual (false). */
public interface OnVerifyChooseListener {
    void onChoose(boolean isCompany);
}
