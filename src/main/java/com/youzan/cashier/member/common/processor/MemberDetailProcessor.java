package com.youzan.cashier.member.common.processor;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.youzan.cashier.core.http.entity.MemberPrivateCard;

import java.util.List;

/** The card rules of the member detail screen. */
public class MemberDetailProcessor {

    /** A card that can't be used: the holding is not available, or the card itself is switched off. */
    public boolean isCardDisabled(MemberPrivateCard card) {
        // A holding without its card entry counts as usable when the holding is available.
        // MemberUtil.sortCards applies the inverse rule, so change both together.
        return !card.isAvailable || (card.card != null && card.card.isAvailable == 0);
    }

    /** The usable card the member marked as default, or null. */
    public MemberPrivateCard findDefaultCard(List<MemberPrivateCard> cards) {
        for (MemberPrivateCard card : cards) {
            // The first match wins. A default card that is disabled is skipped, not returned.
            if (card.isDefault && !isCardDisabled(card)) {
                return card;
            }
        }
        return null;
    }

    /** Position of the card (by card id) in the list; 0 when it is absent or null. */
    public int indexOfCard(MemberPrivateCard card, List<MemberPrivateCard> cards) {
        if (card != null && card.card != null) {
            for (int i = 0; i < cards.size(); i++) {
                if (cards.get(i).card != null && cards.get(i).card.id == card.card.id) {
                    return i;
                }
            }
        }
        // 0 is also the first position, so callers cannot tell an absent card from the first one.
        return 0;
    }

    /** A short grow-and-back pulse for a card or coupon that was just checked. */
    public Animation createCheckedAnimation() {
        // Scales to 104% about the view's centre.
        ScaleAnimation animation = new ScaleAnimation(1f, 1.04f, 1f, 1.04f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // 200 ms out and 200 ms back once reversed: 400 ms in all, ending at normal size.
        animation.setDuration(200);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }
}
