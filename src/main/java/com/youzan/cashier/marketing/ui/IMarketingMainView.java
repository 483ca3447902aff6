package com.youzan.cashier.marketing.ui;

import android.os.Bundle;

import com.youzan.cashier.core.http.entity.MarketingTargetMemberEntity;

import java.util.List;

/** The marketing screen's panes, as its fragments open them. */
public interface IMarketingMainView {
    /** The send form (bundle: IS_MEM_CARD_MODE, MEM_TARGET_LIST, RESET_ALL_VIEW...). */
    void showSendNotice(Bundle bundle);

    /** The notices sent (bundle: IS_MEM_CARD_MODE, MEM_TARGET_LIST). */
    void showNoticeList(Bundle bundle);

    /**
     * Lets the user pick a member card for the send form.
     */
    void showMemberCardChooser(Bundle bundle);

    /**
     * Opens the coupon picker; the coupon picked comes back to the send form.
     */
    void showCouponChooser(Bundle bundle);

    /** The menu loaded who notices can go to; with no customers the no-member page shows. */
    void onTargetsLoaded(List<MarketingTargetMemberEntity> targets);
}
