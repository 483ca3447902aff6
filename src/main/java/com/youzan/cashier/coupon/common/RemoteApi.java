package com.youzan.cashier.coupon.common;

import com.youzan.cashier.core.http.entity.CouponDetailEntity;
import com.youzan.cashier.core.http.entity.CouponGroupQrCode;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.core.http.task.CouponTask;
import com.youzan.router.annotation.Call;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/** The coupon module's call routes: coupon data for other modules, as Observables. */
public class RemoteApi {

    /** The details of the coupon groups whose ids (numbers) are listed, in that order. */
    @Call
    public static Observable<List<CouponDetailEntity>> getCouponsDetail(List groupIds) {
        // The coupon module's own CouponTask, not the core one used by getUserCouponByScanCode.
        final com.youzan.cashier.coupon.common.service.CouponTask task = new com.youzan.cashier.coupon.common.service.CouponTask();
        // The list is raw, so ids may arrive as any objects. An empty list gives an empty result.
        return Observable.from((List<?>) groupIds)
                .concatMap(new Func1<Object, Observable<CouponDetailEntity>>() {
                    @Override
                    public Observable<CouponDetailEntity> call(Object id) {
                        // Ids may come as doubles, e.g. 12.0 becomes "12.0" and then "12". An id
                        // like "12.5" throws NumberFormatException and ends the stream with an
                        // error.
                        return task.getCouponDetail(Integer.parseInt(String.valueOf(id).replaceAll("\\.0$", "")));
                    }
                })
                .toList();
    }

    /** One page of the shop's coupon groups of a list type (1 all, 2 in progress, 3 not started, 4 ended). */
    @Call
    public static Observable<SimpleListResponse<CouponListEntity>> getCouponList(int type, int page, int pageSize) {
        // Type is 1 all, 2 in progress, 3 not started or 4 ended.
        return new com.youzan.cashier.coupon.common.service.CouponTask().getCouponList(type, page, pageSize);
    }

    @Call
    public static Observable<List<CouponListEntity>> getMemberCouponList(String adminId) {
        return new com.youzan.cashier.coupon.common.service.CouponTask().getMemberCoupons(adminId);
    }

    /** The member's coupons that may be used now. */
    @Call
    public static Observable<List<CouponListEntity>> getMemberAvailableCouponList(String adminId) {
        return getMemberCouponList(adminId)
                .flatMap(new Func1<List<CouponListEntity>, Observable<CouponListEntity>>() {
                    @Override
                    public Observable<CouponListEntity> call(List<CouponListEntity> coupons) {
                        // Splits the list into single coupons so each can be filtered.
                        return Observable.from(coupons);
                    }
                })
                .filter(new Func1<CouponListEntity, Boolean>() {
                    @Override
                    public Boolean call(CouponListEntity coupon) {
                        // Only canUsed equal to 1 passes. If none pass, an empty list is emitted.
                        return coupon.canUsed == 1;
                    }
                })
                .toList();
    }

    /** The coupon of a code a customer shows (canUsed/tip say whether it may be used). */
    @Call
    public static Observable<CouponListEntity> getUserCouponByScanCode(String code) {
        // Uses the core CouponTask, the same call ScanCouponPresenter makes.
        return new CouponTask().queryCoupons(code);
    }

    @Call
    public static Observable<CouponGroupQrCode> getCouponQRCode(int groupId, int width, int height) {
        return new com.youzan.cashier.coupon.common.service.CouponTask().getQrCode(groupId, width, height);
    }
}
