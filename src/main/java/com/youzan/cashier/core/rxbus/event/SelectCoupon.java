/*
 * Field-less marker event; subscribers learn only that one of this type arrived.
 */
package com.youzan.cashier.core.rxbus.event;

public class SelectCoupon {

   //选择优惠券

   public SelectCoupon() {

   }
}
