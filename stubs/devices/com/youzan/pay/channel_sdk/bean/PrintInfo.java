// Stand-in for the card-payment channel SDK's sale-slip data (not served): the fields of a card
// payment's slip as the terminal gives them (null when the slip has no such line).
package com.youzan.pay.channel_sdk.bean;

import java.io.Serializable;

public class PrintInfo implements Serializable {
    public String merchantName;
    public String merchantNo;
    public String terminalNo;
    public String cardNo;
    public String issuerBank;
    public String acquirerNo;
    public String transType;
    public String batchNo;
    public String voucherNo;
    public String authCode;
    public String dateTime;
    public String referenceNo;
    public String expireDate;
    public String transAmount;
    public String refundAmount;
    public String totalAmount;
    public String originalOrderNo;
    public String arqc;
    public String aid;
    public String tvr;
    public String tsi;
    public String atc;
    public String panSn;
    public String operatorNo;
    public String originalVoucherNo;
    public GetCardType cardType;
    public boolean reprint;

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public String getTerminalNo() {
        return terminalNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getIssuerBank() {
        return issuerBank;
    }

    public String getAcquirerNo() {
        return acquirerNo;
    }

    public String getTransType() {
        return transType;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getVoucherNo() {
        return voucherNo;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getReferenceNo() {
        return referenceNo;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getTransAmount() {
        return transAmount;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getOriginalOrderNo() {
        return originalOrderNo;
    }

    public String getArqc() {
        return arqc;
    }

    public String getAid() {
        return aid;
    }

    public String getTvr() {
        return tvr;
    }

    public String getTsi() {
        return tsi;
    }

    public String getAtc() {
        return atc;
    }

    public String getPanSn() {
        return panSn;
    }

    public String getOperatorNo() {
        return operatorNo;
    }

    public String getOriginalVoucherNo() {
        return originalVoucherNo;
    }

    public GetCardType getCardType() {
        return cardType;
    }

    public boolean isReprint() {
        return reprint;
    }
}
