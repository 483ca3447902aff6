package com.youzan.cashier.core.http.entity;

/**
 * A verification form as the forms fill it: images holds the picture addresses in the form's slot
 * order (company: license, front, back, hold, outside, cashier, inside; individual: the same
 * without license).
 */
public class ShopVerifyRequestBody {
    /** The earlier request being changed, 0 for a new one. */
    public long id;
    public String companyName;
    public String licenseNo;
    public String idName;
    public String idNumber;
    public StoreAddress address;
    /**
     * Slot positions depend on the form: an individual form has no license, so the ID front is
     * slot 0 there and slot 1 for a company.
     */
    public String[] images;
    public String verifyCode;
}
