package com.youzan.cashier.member.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.entity.MemberCardDetailEntity;
import com.youzan.cashier.core.http.entity.MemberPrivateCard;
import com.youzan.cashier.member.R;

import java.util.ArrayList;
import java.util.List;

/** Texts and orderings of member cards shared by the member screens. */
public final class MemberUtil {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private MemberUtil() {
    }

    /** Usable cards first, each group in the order given. */
    public static List<MemberPrivateCard> sortCards(List<MemberPrivateCard> cards) {
        // A stable split: e.g. [A off, B, C] gives [B, C, A]. The result is a new list, and the
        // input is left unchanged.
        List<MemberPrivateCard> usable = new ArrayList<>();
        List<MemberPrivateCard> disabled = new ArrayList<>();
        for (MemberPrivateCard card : cards) {
            // Must stay the inverse of MemberDetailProcessor.isCardDisabled. A holding without its
            // card entry counts as usable.
            if (card.isAvailable && (card.card == null || card.card.isAvailable != 0)) {
                usable.add(card);
            } else {
                disabled.add(card);
            }
        }
        usable.addAll(disabled);
        return usable;
    }

    /** A cover path as a full URL: protocol-relative paths get https. */
    public static String getImageUrl(String url) {
        // Only a path starting with "//" gets "https:" in front. Null and every other value come
        // back unchanged.
        if (url != null && url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }

    public static String formatImageUrl(String url) {
        // Gives the same result as getImageUrl.
        return getImageUrl(url);
    }

    /** The card's rights in one line, e.g. "会员折扣 8.5折"; empty when it has none. */
    public static String getRightsText(Context context, MemberCardAddEntity card) {
        // Only the discount right is shown; other rights give no text. A found right must carry
        // rightsValue.discount.
        MemberCardAddEntity.RightsBean right = card.getDiscountRight();
        if (right == null) {
            return "";
        }
        return context.getString(R.string.member_rights_discount, StringUtil.formatRate(right.rightsValue.discount.discount));
    }

    public static String getRightsDesc(Context context, MemberCardAddEntity card) {
        String text = getRightsText(context, card);
        return TextUtils.isEmpty(text) ? context.getString(R.string.member_rights_none) : text;
    }

    /** How a level card is reached, e.g. "等级 2". */
    public static String getLevelInstruction(Context context, MemberCardAddEntity card) {
        // card.level is put into the format as it is.
        return String.format(context.getString(R.string.member_rule_card_level_format), card.level);
    }

    /** How long a card holds: N days from taking it, or without end. */
    public static String formatMemberDate(Context context, MemberCardDetailEntity detail) {
        // A term of zero or below reads as without end.
        if (detail.termDays > 0) {
            return context.getString(R.string.member_card_term_days, detail.termDays);
        }
        return context.getString(R.string.member_card_term_forever);
    }

    /** text with every from replaced by to; null stays null. */
    public static String replace(String text, String from, String to) {
        // from must not be null, or String.replace throws.
        return text == null ? null : text.replace(from, to);
    }

    public static String replaceText(String text, String from, String to) {
        // Gives the same result as replace.
        return replace(text, from, to);
    }

    /** A copy of the card to send as an edit, so the shown card stays as it is. */
    public static MemberCardAddEntity buildEditEntity(MemberCardAddEntity card) {
        Gson gson = new Gson();
        // The JSON round trip gives a deep copy. Fields Gson skips, such as transient ones, come
        // back at their defaults.
        return gson.fromJson(gson.toJson(card), MemberCardAddEntity.class);
    }
}
