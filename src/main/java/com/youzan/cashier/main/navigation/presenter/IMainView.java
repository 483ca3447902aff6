package com.youzan.cashier.main.navigation.presenter;

import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.Goods;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.OrderDiscount;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.provider.table.ServiceSubscription;
import com.youzan.cashier.core.rxbus.event.UseMemberDiscount;

import java.util.ArrayList;
import java.util.List;

/**
 * The cashier home as its fragments and presenters see it (MainActivity).
 */
public interface IMainView extends IView {

    /** Goods found for the searched or scanned text; quantity is a scale code's amount, or null. */
    void handleScanResult(List<Goods> list, String quantity);

    void showMemberDetail(Member member, ArrayList<OrderDiscount> orderDiscount);

    void showMemberSearchFragment();

    void showScanCouponFragment();

    void addSaleItem(SaleItems goods);

    void postMemberDiscount(UseMemberDiscount useMemberDiscount);

    void handleSubscription(ServiceSubscription subscription);

    /** 1: there are unread messages. */
    void onMessageStatusChanged(int status);

    void clearSearchInput();

    void resetScanGoods();

    void closeMemberPage();

    // Member screens shown in the detail pane.
    void showSelectValueCard(Member member);

    void showMemberInfo(Member member);

    void showMemberMemo(Member member);

    void showMemberInfoDetail(Member member);

    void showMemberInfoName(Member member);

    void showMemberScan();

    void showMemberDetailWithDiscount(Member member);

    void showMemberDetailNoDiscount(Member member);

    void onMemberUpdated(Member member);

    /** The search text changed elsewhere (e.g. a member screen): the goods are searched for it. */
    void onSearchTextChanged(String s);

    /** This device's push token reached the server. */
    void onPushTokenUploaded();

    /** Signed in as the owner: nobody signs out of a shift. */
    void hideLogoutButton();

    /** The "mine" pages opened: the notice bar is hidden. */
    void getMineView();

    void onLoadFinished();

    void onLoadDone();

    /** The quantity of the order row at index was edited. */
    void onGoodsChanged(int index, int amount);
}
