package com.youzan.cashier.core.enums;

/** Shared enumerations of server codes. */
public class Enums {

    /**
     * A shop's certification status (shopCertStatus), each with its own trade quota. The codes
     * are not given by any caller; these plain ones are chosen here.
     */
    public enum ShopVerifyLimit {
        /**
         * The codes run 0 to 3 in declaration order, so getValue() equals ordinal() only while
         * this order is kept. The label is the text shown for the status.
         */
        NO_CERT(0, "未认证"),
        INDIVIDUAL_CERT(1, "个人认证"),
        COMPANY_CERT_DOING(2, "企业认证中"),
        COMPANY_CERT(3, "企业认证");

        private final int value;
        private final String label;

        ShopVerifyLimit(int value, String label) {
            this.value = value;
            this.label = label;
        }

        public int getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }
    }
}
