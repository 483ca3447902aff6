/*
 * Pairs a presenter that fetches one coupon group's details, its QR code and an exchange result
 * with the screen that shows them.
 */
package com.youzan.cashier.coupon.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.CodeAndMsgResult;
import com.youzan.cashier.core.http.entity.CouponDetailEntity;
import com.youzan.cashier.core.http.entity.CouponGroupQrCode;

/** One coupon group: its details, its QR code and the result of an exchange. */
public interface ICouponDetailContract {

    interface ICouponDetailPresenter extends IPresenter<ICouponDetailView> {
        void loadDetail(int couponId);

        /**
         * Takes two size pairs, breakWidth/breakHeight and width/height; showQrCode receives one
         * width and height back along with the code.
         */
        void loadQrCode(int couponId, int breakWidth, int breakHeight, int width, int height);

        void loadCodeResult(int exchangeId);
    }

    interface ICouponDetailView extends IView {
        void showDetail(CouponDetailEntity detail);

        void showQrCode(CouponGroupQrCode qrCode, int width, int height);

        /**
         * Empty by default, so a screen that shows no exchange result need not implement it.
         */
        default void showCodeResult(CodeAndMsgResult result) {
        }
    }
}
