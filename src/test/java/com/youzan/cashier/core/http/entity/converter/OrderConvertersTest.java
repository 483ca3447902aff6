/*
 * Checks one offline order's round trip through the local database. OrderCache.saveOrder stores a
 * paid Order as a SaleOrder, and SaleOrder2Order reads it back. PayInfo2SaleOrderSyncEntity then
 * builds the sync entity from the stored PayInfo, and its sign is checked against
 * OrderCache.generateSign. paidOrder builds the test's single fixture.
 */
package com.youzan.cashier.core.http.entity.converter;

import static org.junit.Assert.assertEquals;

import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.OrderDiscount;
import com.youzan.cashier.core.http.entity.SaleOrderSyncEntity;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.provider.OrderCache;
import com.youzan.cashier.core.provider.table.Account;
import com.youzan.cashier.core.provider.table.PayInfo;
import com.youzan.cashier.core.provider.table.SaleOrder;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderConvertersTest {

    /**
     * Amounts are integers: 1000 due less a 100 discount gives the 900 payment, and 1000 given
     * less 900 paid gives the 100 change.
     */
    private Order paidOrder() {
        Order order = new Order();
        order.orderNo = "E1001";
        order.bid = "1";
        order.shopId = 2;
        order.cashierId = 7;
        order.cashierName = "小王";
        order.bankAccountId = "201";
        order.createTime = "1735800000000";
        order.balanceDue = 1000;
        order.discount = 100;
        order.payment = 900;
        order.customerMoney = 1000;
        order.change = 100;
        OrderDiscount discount = new OrderDiscount();
        discount.title = "会员9折";
        order.discountInfos = Collections.singletonList(discount);
        SaleItems item = new SaleItems();
        item.productSkuId = "11";
        item.productName = "矿泉水";
        item.amount = 2000;
        item.casePrice = 450;
        order.products = Collections.singletonList(item);
        return order;
    }

    @Test
    public void anOfflineOrderIsStoredAndReadBackWithItsPayInfoAndItems() {
        // The account row with id 201 matches the order's bankAccountId "201", so the read-back
        // order gets that row's name, 默认账户.
        BaseApplication.getInstance().getSession().getAccountDao().insert(new Account(201L, "默认账户", 1));
        // toBlocking().single() waits for the save to finish, so the count below sees the stored
        // order.
        SaleOrder saved = OrderCache.saveOrder(paidOrder()).toBlocking().single();
        assertEquals(1, OrderCache.getInstance(false).getCount());

        SaleOrder stored = BaseApplication.getInstance().getSession().getSaleOrderDao().load(saved.getId());
        PayInfo payInfo = stored.getPayInfo();
        // The change is stored on the order's PayInfo row.
        assertEquals(100L, (long) payInfo.getChange());
        Order back = new SaleOrder2Order().convert(stored);
        assertEquals("E1001", back.orderNo);
        assertEquals(900, back.getPaymentByFen());
        assertEquals(100, back.getChangeByFen());
        // The single discount's title comes back as discountInfo.
        assertEquals("会员9折", back.discountInfo);
        assertEquals("默认账户", back.bankAccountName);
        assertEquals(1, back.products.size());
        assertEquals("矿泉水", back.products.get(0).productName);

        // Saving the same order number again replaces it rather than adding a second one.
        OrderCache.saveOrder(paidOrder()).toBlocking().single();
        assertEquals(1, OrderCache.getInstance(false).getCount());

        SaleOrderSyncEntity sync = new PayInfo2SaleOrderSyncEntity().convert(stored.getPayInfo());
        assertEquals("E1001", sync.beforeOrderNo);
        assertEquals("小王", sync.cashierName);
        assertEquals(1, sync.saleItems.size());
        // The entity's sign must equal a sign computed afresh from the stored order.
        assertEquals(OrderCache.generateSign(stored), sync.sign);
    }
}
