package com.youzan.cashier.core.presenter.shopverify.interfaces;

/** The host of the verify-kind chooser: individual (true) or company (false), as the chooser sends it. */
public interface OnVerifyChooseListener {
    /**
     * Only these two kinds can be expressed: true individual, false company.
     */
    void onChoose(boolean isIndividual);
}
