package com.youzan.cashier.core.provider;

import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.entity.converter.MemberCardModel2DB;
import com.youzan.cashier.core.provider.table.MemberCard;
import com.youzan.cashier.core.provider.table.MemberCardDao;

import java.util.NoSuchElementException;
import java.util.concurrent.Callable;

import rx.Observable;

/** Member cards fetched online, kept so a card can be shown offline by its alias. */
public final class MemberCardCache {

    private MemberCardCache() {
    }

    /** Stores the card (replacing the row with its id) and emits it unchanged. */
    public static Observable<MemberCardAddEntity> save(final MemberCardAddEntity card) {
        // Nothing is written until subscription; insertOrReplace keys on the card's id, so saving
        // the same card twice leaves one row.
        return Observable.fromCallable(new Callable<MemberCardAddEntity>() {
            @Override
            public MemberCardAddEntity call() {
                Cache.session().getMemberCardDao().insertOrReplace(new MemberCardModel2DB().convert(card));
                return card;
            }
        });
    }

    /** The stored card with this alias; an error when there is none. */
    public static Observable<MemberCardAddEntity> load(final String alias) {
        return Observable.fromCallable(new Callable<MemberCardAddEntity>() {
            @Override
            public MemberCardAddEntity call() {
                // limit(1) keeps unique() from throwing when several cards share the alias; which
                // one comes back is then not fixed.
                MemberCard card = Cache.session().getMemberCardDao().queryBuilder()
                        .where(MemberCardDao.Properties.CardAlias.eq(alias)).limit(1).unique();
                if (card == null) {
                    // Signals onError instead of emitting null, so callers handle a missing card
                    // in their error path.
                    throw new NoSuchElementException("member card not cached: " + alias);
                }
                return new MemberCardModel2DB().revert(card);
            }
        });
    }
}
