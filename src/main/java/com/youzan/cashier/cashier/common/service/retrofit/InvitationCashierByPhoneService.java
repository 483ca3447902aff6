package com.youzan.cashier.cashier.common.service.retrofit;

import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** Invites the holder of a mobile number to be a cashier (json: phone). */
public interface InvitationCashierByPhoneService {

    /**
     * The reply has no typed data (Object), so only its NetResponse status tells the outcome.
     */
    @GET("sz.shop.api.StaffApi/1.0.0/inviteByPhone")
    Observable<NetResponse<Object>> invitationCashierByPhone(@Query("json") String json);
}
