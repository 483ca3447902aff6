package com.youzan.cashier.tablecard.common.service;

import com.youzan.cashier.core.http.entity.TableCard;
import com.youzan.mobile.zannet.response.NetResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/** The shop's table cards (QR codes on the tables that customers pay through); payload in "json". */
public interface TableCardService {

    /** Every card of the shop with today's income. */
    @GET("sz.trade.api.TableCardApi/1.0.0/list")
    Observable<NetResponse<List<TableCard>>> list(@Query("json") String json);

    /** One card by its code, with its QR image (Base64). */
    @GET("sz.trade.api.TableCardApi/1.0.0/get")
    Observable<NetResponse<TableCard>> get(@Query("json") String json);

    /** A new card: alias, and staffId for a cashier's own card. */
    @POST("sz.trade.api.TableCardApi/1.0.0/create")
    Observable<NetResponse<TableCard>> create(@Query("json") String json);

    /** Renames a card: code, alias. */
    @POST("sz.trade.api.TableCardApi/1.0.0/update")
    Observable<NetResponse<TableCard>> update(@Query("json") String json);

    /** Binds a printed card (its code) to the shop. */
    @POST("sz.trade.api.TableCardApi/1.0.0/bind")
    Observable<NetResponse<TableCard>> bind(@Query("json") String json);
}
