package com.youzan.cashier.main.navigation.presenter;

import com.youzan.cashier.core.http.entity.EmergencyNotice;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;
import rx.Observable;

/** The cashier home's own calls. */
public interface HomeService {

    /** The shop's current emergency notice; null when there is none. */
    @GET("sz.config.api.NoticeApi/1.0.0/getEmergency")
    Observable<NetResponse<EmergencyNotice>> getEmergencyNotice();
}
