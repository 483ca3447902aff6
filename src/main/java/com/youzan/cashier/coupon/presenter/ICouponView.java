package com.youzan.cashier.coupon.presenter;

import android.os.Bundle;

/** The coupon screen's panes, as its fragments open them. */
public interface ICouponView {
    /** Shows a coupon group; args carry "groupId". */
    void openDetailPage(Bundle args);

    /** Opens the form that makes a new coupon group. */
    void openAddPage();

    /** Opens the form that changes a group; args carry "coupon_id" and "coupon_entity". */
    void openEditPage(Bundle args);
}
