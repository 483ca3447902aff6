/*
 * Empty interface declaring no methods, so implementers provide nothing.
 */
package com.youzan.cashier.shop.presenter;

public interface IShopVerifyView {
}
