package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.IncomeDetailListItem;
import com.youzan.cashier.core.http.entity.ResponseStatisticEntity;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Income of the shop: the paged detail list and the summed statistics.
 */
public interface IncomeService {

    /**
     * One page of the list; page numbers start at 1.
     */
    @GET("sz.pay.api.IncomeApi/1.0.0/getIncomeDetailList")
    Observable<NetResponse<SimpleListResponse<IncomeDetailListItem>>> getIncomeDetailList(@Query("json") String json);

    /** The payload is a JSON array of statistic requests. */
    @GET("sz.pay.api.IncomeApi/1.0.0/getStatistics")
    Observable<NetResponse<ResponseStatisticEntity>> getStatistics(@Query("json") String json);
}
