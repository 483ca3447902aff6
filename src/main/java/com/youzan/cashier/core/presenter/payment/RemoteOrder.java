package com.youzan.cashier.core.presenter.payment;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.PayResult;
import com.youzan.cashier.core.http.entity.QrCode;
import com.youzan.mobile.zannet.response.NetResponse;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;
import rx.Single;
import rx.functions.Action1;

/**
 * Payments of one order on the server. Status checks (checkPayStatus, checkOrder) also tell every
 * registered PayStatusListener, so a pay presenter hears the outcome of the checks its screen polls.
 */
public class RemoteOrder {

    /** Hears the status the server gave for an order. */
    public interface PayStatusListener {
        void onPayStatus(String orderNo, PayResult result);
    }

    /** The pay paths; payload as one JSON string in the "json" query parameter. */
    public interface Service {
        /**
         * Every call sends its whole payload as one JSON string, e.g. {"orderNo":…,"amount":…} in
         * the "json" query parameter.
         */
        @POST("sz.pay.api.PayApi/1.0.0/cashPay")
        Observable<NetResponse<PayResult>> cashPay(@Query("json") String json);

        @POST("sz.pay.api.PayApi/1.0.0/valueCardPay")
        Observable<NetResponse<PayResult>> valueCardPay(@Query("json") String json);

        @POST("sz.pay.api.PayApi/1.0.0/qrcodePay")
        Observable<NetResponse<QrCode>> qrcodePay(@Query("json") String json);

        @POST("sz.pay.api.PayApi/1.0.0/payByCode")
        Observable<NetResponse<PayResult>> payByCode(@Query("json") String json);

        @POST("sz.pay.api.PayApi/1.0.0/reportPay")
        Observable<NetResponse<PayResult>> reportPay(@Query("json") String json);

        @POST("sz.pay.api.PayApi/1.0.0/getPayStatus")
        Observable<NetResponse<PayResult>> getPayStatus(@Query("json") String json);
    }

    /** A pending status check; run() runs it. */
    public class OrderCheck {
        private final String checkOrderNo;

        OrderCheck(String orderNo) {
            this.checkOrderNo = orderNo;
        }

        public Observable<PayResult> run() {
            return checkPayStatus(checkOrderNo).toObservable();
        }
    }

    /**
     * Shared instance; withOrderNo changes it for every caller, which is why the pay presenter
     * takes newInstance() for each payment.
     */
    private static final RemoteOrder INSTANCE = new RemoteOrder();
    /**
     * Copy-on-write: the loop in checkPayStatus walks a snapshot, so a listener can remove itself
     * inside onPayStatus (as settle() does) without breaking the loop.
     */
    private static final CopyOnWriteArrayList<PayStatusListener> LISTENERS = new CopyOnWriteArrayList<>();

    /**
     * Only read by body(); checkPayStatus takes its order number as an argument.
     */
    private String orderNo;

    public static RemoteOrder getInstance() {
        return INSTANCE;
    }

    public static RemoteOrder newInstance() {
        return new RemoteOrder();
    }

    public static void addPayStatusListener(PayStatusListener listener) {
        LISTENERS.addIfAbsent(listener);
    }

    public static void removePayStatusListener(PayStatusListener listener) {
        LISTENERS.remove(listener);
    }

    /**
     * Returns this so a call chains straight into one of the pay methods.
     */
    public RemoteOrder withOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    /** Cash handed over and change given, in fen; the server settles the order at once. */
    public Observable<PayResult> payWithCash(long customerMoney, long change) {
        Map<String, Object> map = body();
        map.put("customerMoney", customerMoney);
        map.put("change", change);
        return service().cashPay(JsonUtil.toJson(map)).compose(new NetTransformer<PayResult>());
    }

    /** Pays the order's amount from the member's value card; token is the code sent to the member. */
    public Observable<PayResult> payWithValueCard(Order order, String token) {
        Map<String, Object> map = body();
        // Amount taken from the order itself, in fen, rather than passed in by the caller.
        map.put("amount", order.getRoundedToByFen());
        map.put("memberCardNo", order.memberCardNo);
        // The local member's uid when a member is attached on the device, otherwise the buyer id
        // from the order.
        map.put("memberId", order.localMember != null ? order.localMember.uid : order.buyerId);
        map.put("token", token);
        return service().valueCardPay(JsonUtil.toJson(map)).compose(new NetTransformer<PayResult>());
    }

    /** A QR code for the buyer to scan; the order stays unpaid until the paying party settles. */
    public Observable<QrCode> payWithQrCode(long amount, int payType) {
        Map<String, Object> map = body();
        map.put("amount", amount);
        map.put("payType", payType);
        return service().qrcodePay(JsonUtil.toJson(map)).compose(new NetTransformer<QrCode>());
    }

    /**
     * payCode goes to the server as "authCode"; snapOrderNo is sent as given and may be null.
     */
    public Observable<PayResult> payWithCode(int payType, String payCode, long amount, String snapOrderNo) {
        Map<String, Object> map = body();
        map.put("payType", payType);
        map.put("authCode", payCode);
        map.put("amount", amount);
        map.put("snapOrderNo", snapOrderNo);
        return service().payByCode(JsonUtil.toJson(map)).compose(new NetTransformer<PayResult>());
    }

    /** Records that the order was paid outside the app by payType. */
    public Observable<PayResult> reportPay(int payType, String payInfo) {
        Map<String, Object> map = body();
        map.put("payType", payType);
        map.put("payInfo", payInfo);
        return service().reportPay(JsonUtil.toJson(map)).compose(new NetTransformer<PayResult>());
    }

    /**
     * Builds its own body from the argument, so it works on an instance that never had withOrderNo
     * set.
     */
    public Single<PayResult> checkPayStatus(final String orderNo) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderNo", orderNo);
        return service().getPayStatus(JsonUtil.toJson(map)).compose(new NetTransformer<PayResult>())
                .doOnNext(new Action1<PayResult>() {
                    @Override
                    public void call(PayResult result) {
                        for (PayStatusListener l : LISTENERS) {
                            l.onPayStatus(orderNo, result);
                        }
                    }
                }).toSingle();
    }

    public OrderCheck checkOrder(String orderNo) {
        return new OrderCheck(orderNo);
    }

    /**
     * Every pay request starts from this map, so the order number always goes along under
     * "orderNo".
     */
    private Map<String, Object> body() {
        Map<String, Object> map = new HashMap<>();
        map.put("orderNo", orderNo);
        return map;
    }

    private static Service service() {
        return NetSZServiceFactory.create(Service.class);
    }
}
