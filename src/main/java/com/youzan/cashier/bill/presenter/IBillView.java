/*
 * Callbacks a bill screen implements to show loading and the current search filter.
 */
package com.youzan.cashier.bill.presenter;

import com.youzan.cashier.core.http.entity.BillSearchFilter;

public interface IBillView {
    void showLoading(boolean showLoading);
    void showFilter(BillSearchFilter filter);
}
