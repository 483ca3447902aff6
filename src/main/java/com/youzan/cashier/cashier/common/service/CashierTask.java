/*
 * Builds JSON request bodies for the cashier endpoints and returns the matching service calls as
 * Observables. Each method creates its service through NetSZServiceFactory and composes a
 * NetTransformer; only getCashierList uses NetTransformerWithCache. The class keeps no fields, so
 * presenters create instances freely and can share them.
 */
package com.youzan.cashier.cashier.common.service;

import com.google.gson.Gson;
import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.cashier.common.service.retrofit.DeleteCashierService;
import com.youzan.cashier.cashier.common.service.retrofit.GetCashierListService;
import com.youzan.cashier.cashier.common.service.retrofit.GetQrInfoService;
import com.youzan.cashier.cashier.common.service.retrofit.InvitationCashierByPhoneService;
import com.youzan.cashier.cashier.common.service.retrofit.ModifyCashierNameService;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.CashierEntity;
import com.youzan.cashier.core.http.entity.QrInfoEntity;
import com.youzan.mobile.zannet.transformer.NetTransformer;
import com.youzan.mobile.zannet.transformer.NetTransformerWithCache;
import com.youzan.normandy.account.NormandyAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class CashierTask {

    /**
     * 获取默认的店员列表.
     */
    public Observable<CashierEntity> loadDefaultCashierList() {
        // Page 1 with 50 entries per page.
        return getCashierList(1, 50);
    }

    /**
     * 获取店铺收款码.
     */
    public Observable<QrInfoEntity> getQrInfo(int size) {
        Map<String, Object> params = new HashMap<>();
        // The body is a JSON object such as {"size":250}.
        params.put("size", size);
        String requestBody = new Gson().toJson(params);
        return NetSZServiceFactory.create(GetQrInfoService.class)
                .getQrInfo(requestBody)
                .compose(new NetTransformer<QrInfoEntity>());
    }

    /**
     * 获取指定页码的店员列表.
     */
    public Observable<CashierEntity> getCashierList(int pageNum, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        String requestBody = JsonUtil.toJson(params);
        // The account id is read at call time from the logged-in account and sent apart from the
        // JSON body. For example, getCashierList(2, 20) sends a body holding pageNum 2 and
        // pageSize 20.
        String accountId = NormandyAccount.getInstance().getAccountInfo().getAccountId();
        return NetSZServiceFactory.create(GetCashierListService.class)
                .getCashierList(accountId, requestBody)
                .compose(new NetTransformerWithCache<CashierEntity>());
    }

    /**
     * 通过手机号邀请店员.
     */
    public Observable<Object> invitCashierByPhone(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        String requestBody = new Gson().toJson(map);
        return NetSZServiceFactory.create(InvitationCashierByPhoneService.class)
                .invitationCashierByPhone(requestBody)
                .compose(new NetTransformer<Object>());
    }

    /**
     * 修改店员名称.
     */
    public Observable<Object> modifyCashierName(String cashierName, long cashierId) {
        Map<String, Object> map = new HashMap<>();
        List<Map<String, Object>> paramsList = new ArrayList<>();

        map.put("id", cashierId);
        map.put("name", cashierName);
        paramsList.add(map);

        String requestBody = new Gson().toJson(paramsList);
        return NetSZServiceFactory.create(ModifyCashierNameService.class)
                .modifyCashierName(requestBody)
                .compose(new NetTransformer<Object>());
    }

    public Observable<Object> deleteCashier(String staffId) {
        // The body is a two-element JSON array: the staff id string followed by the constant 3.
        List<Object> paramsList = new ArrayList<>();
        paramsList.add(staffId);
        paramsList.add(3);
        String requestBody = JsonUtil.toJson(paramsList);
        return NetSZServiceFactory.create(DeleteCashierService.class)
                .deleteCashier(requestBody)
                .compose(new NetTransformer<>());
    }
}
