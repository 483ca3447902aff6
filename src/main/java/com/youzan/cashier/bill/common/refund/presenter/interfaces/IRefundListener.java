/*
 * Callbacks a refund list screen uses to report order changes and selections, search text and
 * filters, loading state and cleared searches. It also declares one query, hasMoreOrders, that the
 * screen asks back.
 */
package com.youzan.cashier.bill.common.refund.presenter.interfaces;

import com.youzan.cashier.core.http.entity.RefundOrder;
import com.youzan.cashier.core.http.entity.RefundSearchFilter;

public interface IRefundListener {

    void onOrderChanged(int total, RefundOrder order);

    void onOrderSelected(RefundOrder order);

    void onOrderItemSelected(RefundOrder order, int position);

    void onSearch(RefundSearchFilter searchFilter);

    void onSearchText(String searchText);

    void onSearchTextChanged(String searchText, int suggestType);

    void onLoadingChanged(boolean loading);

    void onFilterReset();

    /** The list's clear button dropped the search; true when the list reloads unfiltered. */
    void onSearchCleared(boolean reload);

    boolean hasMoreOrders();
}
