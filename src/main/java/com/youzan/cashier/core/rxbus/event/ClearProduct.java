/*
 * Event that wraps the SaleItems object passed at construction in a public field.
 */
package com.youzan.cashier.core.rxbus.event;

import com.youzan.cashier.core.http.entity.request.SaleItems;

public class ClearProduct {

    public SaleItems saleItems;

    public ClearProduct(SaleItems saleItems) {
        this.saleItems = saleItems;
    }
}
