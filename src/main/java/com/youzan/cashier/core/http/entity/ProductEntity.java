package com.youzan.cashier.core.http.entity;

/**
 * Names the product download (products, their SKUs and time-limited discounts) to RemoteManager's
 * sync calls; no code reads an instance, so it holds nothing.
 */
public class ProductEntity {
}
