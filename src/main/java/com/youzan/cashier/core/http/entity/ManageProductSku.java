package com.youzan.cashier.core.http.entity;

/**
 * One SKU of a goods item on the management screens: the goods id and name, its price in fen, its
 * SKU code, and its specification values joined by ",".
 */
public class ManageProductSku {
    public Long id;
    public String name;
    public long price;
    public String skuNo;
    public String specifications;

    /** The specification values joined by separator. */
    public String getSpecifications(String separator) {
        // For example, "red,L" with " / " gives "red / L", and null gives "". Every comma is
        // replaced, including one inside a value.
        return specifications == null ? "" : specifications.replace(",", separator);
    }
}
