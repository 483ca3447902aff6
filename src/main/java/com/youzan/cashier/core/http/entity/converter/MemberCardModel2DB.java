/*
 * Copies member card data both ways between the MemberCardAddEntity model and the MemberCard table
 * row. Plain fields move across one to one. The four nested objects (activation condition, rights
 * list, grant condition and detail) are stored on the row as Gson JSON strings and rebuilt from
 * them on the way back. Only convert adds data of its own: the business id from the shop info
 * saved in shared preferences, which revert does not read back. Both directions return null for a
 * null input.
 */
package com.youzan.cashier.core.http.entity.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.entity.MemberCardDetailEntity;
import com.youzan.cashier.core.provider.table.MemberCard;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MemberCardModel2DB implements IConverter<MemberCardAddEntity, MemberCard> , IReverter<MemberCardAddEntity, MemberCard> {

    /**
     * Rebuilds the model from a row and parses each JSON column with a fresh Gson. A column
     * holding null, or the text "null" that convert writes for a null object, comes back as a null
     * field.
     */
    @Override
    public MemberCardAddEntity revert(MemberCard memberCard) {
        if (memberCard == null) {
            return null;
        }
        MemberCardAddEntity model = new MemberCardAddEntity();
        model.id = memberCard.id;
        model.cardAlias = memberCard.cardAlias;
        model.desc = memberCard.desc;
        model.isNeedActivate = memberCard.isNeedActivate;
        model.isAvailable = memberCard.isAvailable;
        model.name = memberCard.name;
        model.grantType = memberCard.grantType;
        model.termsShowText = memberCard.termsShowText;
        model.termDays = memberCard.termDays;
        model.level = memberCard.level;
        model.memberCount = memberCard.memberCount;
        model.state = memberCard.state;
        model.termType = memberCard.termType;
        model.termToCardId = memberCard.termToCardId;
        model.termToCardName = memberCard.termToCardName;
        model.termEndAt = memberCard.termEndAt;
        model.termStartAt = memberCard.termStartAt;
        model.isSyncWeixin = memberCard.isSyncWeixin;
        model.servicePhone = memberCard.servicePhone;
        model.colorCode = memberCard.colorCode;
        model.coverUrl = memberCard.coverUrl;
        model.isAllowShare = memberCard.isAllowShare;
        model.isSyncWeixin = memberCard.isSyncWeixin;
        model.valid = memberCard.valid;
        model.activationCondition = new Gson().fromJson(memberCard.activationConditionJson, MemberCardDetailEntity.ActivationConditionEntity.class);
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds a list
        // of RightsBean objects instead of untyped maps.
        Type listType = new TypeToken<ArrayList<MemberCardAddEntity.RightsBean>>() {
        }.getType();
        model.rights = new Gson().fromJson(memberCard.rightsJson, listType);
        model.grantCondition = new Gson().fromJson(memberCard.grantConditionJson, MemberCardAddEntity.GrantConditionBean.class);
        model.detail = new Gson().fromJson(memberCard.detailJson, MemberCardDetailEntity.class);
        model.takeUrl = memberCard.takeUrl;
        model.createdAt = memberCard.createdAt;
        return model;
    }

    /**
     * Builds a row from the model. The scalar fields are copied as they are, and bid is stamped
     * from the shop info saved under the "shop_info" key.
     */
    @Override
    public MemberCard convert(MemberCardAddEntity memberCard) {
        if (memberCard == null) {
            return null;
        }
        // The converter looks this up on every call rather than caching it, and passes a new
        // ShopInfo as the fallback argument.
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().get("shop_info", new ShopInfo());
        MemberCard model = new MemberCard();
        model.id = memberCard.id;
        model.bid = shopInfo.getBid();
        model.cardAlias = memberCard.cardAlias;
        model.desc = memberCard.desc;
        model.isNeedActivate = memberCard.isNeedActivate;
        model.isAvailable = memberCard.isAvailable;
        model.name = memberCard.name;
        model.grantType = memberCard.grantType;
        model.termsShowText = memberCard.termsShowText;
        model.termDays = memberCard.termDays;
        model.level = memberCard.level;
        model.memberCount = memberCard.memberCount;
        model.state = memberCard.state;
        model.termType = memberCard.termType;
        model.termToCardId = memberCard.termToCardId;
        model.termToCardName = memberCard.termToCardName;
        model.termEndAt = memberCard.termEndAt;
        model.termStartAt = memberCard.termStartAt;
        model.isSyncWeixin = memberCard.isSyncWeixin;
        model.servicePhone = memberCard.servicePhone;
        model.colorCode = memberCard.colorCode;
        model.coverUrl = memberCard.coverUrl;
        model.isAllowShare = memberCard.isAllowShare;
        model.isSyncWeixin = memberCard.isSyncWeixin;
        model.valid = memberCard.valid;
        // Each nested object is serialized on its own. A null object is stored as the
        // four-character text "null", and revert parses that back to null, so the round trip keeps
        // nulls.
        model.activationConditionJson = new Gson().toJson(memberCard.activationCondition);
        model.rightsJson = new Gson().toJson(memberCard.rights);
        model.grantConditionJson = new Gson().toJson(memberCard.grantCondition);
        model.detailJson = new Gson().toJson(memberCard.detail);
        model.takeUrl = memberCard.takeUrl;
        model.createdAt = memberCard.createdAt;
        return model;
    }

}
