// Stand-in for the card-payment channel SDK's order query answer (not served): the pay flow
// number and the sale slip of that payment.
package com.youzan.pay.channel_sdk.bean;

import java.io.Serializable;

public class QueryResult implements Serializable {
    private final String payFlowNo;
    private final PrintInfo printInfo;

    public QueryResult(String payFlowNo, PrintInfo printInfo) {
        this.payFlowNo = payFlowNo;
        this.printInfo = printInfo;
    }

    public String getPayFlowNo() {
        return payFlowNo;
    }

    public PrintInfo getPrintInfo() {
        return printInfo;
    }
}
