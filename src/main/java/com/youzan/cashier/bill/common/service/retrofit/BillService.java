/*
 * Declares the Retrofit endpoints of the bill screens as RxJava Observables. Each call sends its
 * whole request as one JSON text in the "json" query parameter.
 */
package com.youzan.cashier.bill.common.service.retrofit;

import com.youzan.cashier.core.http.entity.BillExportEntity;
import com.youzan.cashier.core.http.entity.BillGroup;
import com.youzan.cashier.core.http.entity.CashierListItem;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/** The shop's bills: the paged list grouped by day, the export by mail, the staff to filter by. */
public interface BillService {

    /**
     * Unlike the other two calls, the page of day groups comes back in a NetCacheResponse around
     * the usual NetResponse.
     */
    @GET("sz.trade.api.BillApi/1.0.0/queryBillGroups")
    Observable<NetCacheResponse<NetResponse<SimpleListResponse<BillGroup>>>> queryBillGroups(@Query("json") String json);

    /**
     * This is a POST, but it still sends its payload in the query string, not in a body.
     */
    @POST("sz.trade.api.BillApi/1.0.0/export")
    Observable<NetResponse<BillExportEntity>> exportBills(@Query("json") String json);

    @GET("sz.shop.api.StaffApi/1.0.0/getCashierList")
    Observable<NetResponse<List<CashierListItem>>> getCashierList(@Query("json") String json);
}
