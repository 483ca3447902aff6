package com.youzan.cashier.core.sub;

import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.rxbus.event.UseMemberDiscount;

import java.util.List;

/** One message to the customer screen: an action code and the fields that action uses (sent as JSON). */
public class SubEntity {
    /**
     * The action code decides which of the fields below the customer screen reads. The others may
     * stay null.
     */
    public int action;
    public String title;
    public String shopName;
    public String qrCode;
    public String valuePrice;
    public boolean valueCardNeedPassword;
    public Member member;
    public Order order;
    public UseMemberDiscount memberDiscount;
    public List<SaleItems> saleItemList;
    public List<String> allImages;
    public List<String> halfImages;
}
