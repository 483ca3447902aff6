package com.youzan.cashier.bill.common.service.retrofit;

import com.youzan.cashier.core.http.entity.AuthQR;
import com.youzan.cashier.core.http.entity.GrantAuthResponseEntity;
import com.youzan.mobile.zannet.response.NetResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/** A manager grants this cashier a refund: by scanning the auth QR code, or by signing in here. */
public interface GrantAuthService {

    /** A new auth code for this device to show; it replaces the one before. */
    @POST("sz.account.api.GrantAuthApi/1.0.0/createAuthQr")
    Observable<NetResponse<AuthQR>> requestAuthQR();

    /**
     * The manager signs in on this device and grants without a QR code. The answer is a list, and
     * the payload is one JSON text in "json".
     */
    @POST("sz.account.api.GrantAuthApi/1.0.0/grantByAccount")
    Observable<NetResponse<List<GrantAuthResponseEntity>>> requestGrantAuth(@Query("json") String json);

    /** Answers once the shown code has been granted (and uses the grant up); an error before. */
    @GET("sz.account.api.GrantAuthApi/1.0.0/getState")
    Observable<NetResponse<String>> queryGrantAuthState();

    /** The manager's side: grants a shown code ({authCode, account, password}). */
    @POST("sz.account.api.GrantAuthApi/1.0.0/grant")
    Observable<NetResponse<Boolean>> grant(@Query("json") String json);
}
