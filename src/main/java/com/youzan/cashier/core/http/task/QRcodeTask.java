package com.youzan.cashier.core.http.task;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.QRcodeResult;
import com.youzan.cashier.core.http.service.QRcodeService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Has the server draw a QR code of a text; the image comes back as base64 PNG.
 */
public class QRcodeTask {

    /**
     * deleteWhite drops the quiet zone around the code.
     */
    public Observable<QRcodeResult> generate(String content, boolean deleteWhite) {
        // content is not length-checked, and a null content is still put in the map.
        Map<String, Object> map = new HashMap<>();
        map.put("content", content);
        // The flag is sent as a JSON boolean.
        map.put("deleteWhite", deleteWhite);
        return NetSZServiceFactory.create(QRcodeService.class)
                .generate(JsonUtil.toJson(map))
                .compose(new NetTransformer<QRcodeResult>());
    }
}
