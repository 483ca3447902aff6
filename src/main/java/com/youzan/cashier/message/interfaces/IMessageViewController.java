/*
 * Each method takes what a message carries and leaves how it is shown to the implementer. openPage
 * is the general case and takes a screen class with its arguments; the other methods take a
 * message's typed parameters.
 */
package com.youzan.cashier.message.interfaces;

import android.os.Bundle;

import com.youzan.cashier.core.http.entity.CertificationParamsEntity;
import com.youzan.cashier.core.http.entity.DeskCardParamsEntity;
import com.youzan.cashier.core.http.entity.ShopVerifyInfo;
import com.youzan.cashier.core.http.entity.WithDrawParamsEntity;

/** What a message opens, done by the message screen's host. */
public interface IMessageViewController {

    void openPage(Class<?> target, Bundle params);

    void showWebPage(String url);

    void showWithdrawDetail(WithDrawParamsEntity params);

    void showBillOrder(DeskCardParamsEntity params, String title);

    void showCertificationResult(CertificationParamsEntity params);

    void showCompanyVerify();

    void showIndividualVerify(ShopVerifyInfo info);

    void showVerifyStatus(ShopVerifyInfo info);
}
