/*
 * Sends new and edited member cards to the server through MemberCardService. Both methods first
 * stamp the same fixed fields onto the caller's card, then serialize the whole card with Gson and
 * pass that JSON string to the service call.
 */
package com.youzan.cashier.member.common.service;

import com.google.gson.Gson;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.entity.MemberCardDetailEntity;
import com.youzan.cashier.member.common.service.retrofit.MemberCardService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import rx.Observable;

public class MemberCardAddEditTask {
    /**
     * 新建会员卡接口
     */
    public Observable<MemberCardAddEntity> addCard(MemberCardAddEntity card){
        // The caller's card is changed in place: any activationCondition it held is replaced by a
        // new one with validateMobile 1, and isAvailable and isNeedActivate are forced to 1.
        MemberCardDetailEntity.ActivationConditionEntity activationCondition = new MemberCardDetailEntity.ActivationConditionEntity();
        activationCondition.validateMobile = 1;
        card.activationCondition = activationCondition;
        card.isAvailable = 1;
        card.isNeedActivate = 1;
        return NetSZServiceFactory.createService(MemberCardService.class).addCard(new Gson().toJson(card))
                .compose(new NetTransformer());
    }

    /**
     * 编辑会员卡接口
     */
    public Observable<Integer> editCard(MemberCardAddEntity card){
        // Same preparation as addCard, so added and edited cards carry identical flags.
        MemberCardDetailEntity.ActivationConditionEntity activationCondition = new MemberCardDetailEntity.ActivationConditionEntity();
        activationCondition.validateMobile = 1;
        card.activationCondition = activationCondition;
        card.isAvailable = 1;
        card.isNeedActivate = 1;
        return NetSZServiceFactory.createService(MemberCardService.class).editCard(new Gson().toJson(card))
                .compose(new NetTransformer());
    }

}
