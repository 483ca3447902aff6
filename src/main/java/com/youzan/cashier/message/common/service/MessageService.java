package com.youzan.cashier.message.common.service;

import com.youzan.cashier.core.http.entity.MessageListItem;
import com.youzan.mobile.zannet.response.NetResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/** The shop's messages; the payload is one JSON string in the "json" query parameter. */
public interface MessageService {

    /** A page of messages, newest first. */
    @GET("sz.message.api.MessageApi/1.0.0/list")
    Observable<NetResponse<List<MessageListItem>>> getMessages(@Query("json") String json);

    /** Marks the messages "ids" read. */
    @POST("sz.message.api.MessageApi/1.0.0/markRead")
    Observable<NetResponse<Boolean>> markRead(@Query("json") String json);
}
