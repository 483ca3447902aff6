/*
 * Returns the SelectValueCardFragment class to router callers through an @Call method.
 */
package com.youzan.cashier.order;

import com.youzan.cashier.order.payment.ui.SelectValueCardFragment;
import com.youzan.router.annotation.Call;

public class RemoteApi {

    @Call
    public static Class getSelectValueCardFragment() {
        return SelectValueCardFragment.class;
    }
}
