/*
 * Acts as the message controller itself and hands that out through getViewController, so choices
 * made in the list come back here. openPage starts an activity class or swaps a fragment class
 * into the right pane. The typed details are formatted into the text view after any fragment in
 * the pane is removed, so the pane shows either a fragment or the text. The verification callbacks
 * stack the routed verification fragments into that same pane.
 */
package com.youzan.cashier.message.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.core.http.entity.CertificationParamsEntity;
import com.youzan.cashier.core.http.entity.DeskCardParamsEntity;
import com.youzan.cashier.core.http.entity.ShopVerifyInfo;
import com.youzan.cashier.core.http.entity.WithDrawParamsEntity;
import com.youzan.cashier.core.presenter.shopverify.interfaces.OnVerifyChooseListener;
import com.youzan.cashier.core.presenter.shopverify.interfaces.OnVerifyResultListener;
import com.youzan.cashier.message.R;
import com.youzan.cashier.message.interfaces.IMessageViewController;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

/**
 * The shop's messages: the list on the left, under a control that marks them all read; what a
 * message opens shows on the right (a screen routed to, or its details as text), or as a screen of
 * its own.
 */
@Nav("//message/detail")
public class MessageActivity extends AbsBaseActivity implements IMessageViewController,
        OnVerifyResultListener, OnVerifyChooseListener {

    private TextView detail;

    @Override
    protected int getLayoutId() {
        return R.layout.message_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detail = (TextView) findViewById(R.id.message_detail_text);
        // Kept final so that the click listener can call into the fragment shown here.
        final MessageFragment list = getFragmentController().showFragment(MessageFragment.class, R.id.message_list_container, null);
        findViewById(R.id.message_mark_all_read).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.markUnreadMessagesRead();
            }
        });
    }

    public IMessageViewController getViewController() {
        return this;
    }

    @Override
    public void openPage(Class<?> target, Bundle params) {
        // An unresolved route gives null, and then the call does nothing.
        if (target == null) {
            return;
        }
        // An activity class starts as a new screen with params as its extras, or an empty bundle
        // when params is null. A fragment class replaces the right pane. Any other class is
        // ignored.
        if (Activity.class.isAssignableFrom(target)) {
            startActivity(new Intent(this, target).putExtras(params == null ? new Bundle() : params));
        } else if (Fragment.class.isAssignableFrom(target)) {
            // Blanks the text so that old details do not show together with the new fragment.
            detail.setText("");
            getFragmentController().replace(target, R.id.message_detail_container, params);
        }
    }

    @Override
    public void showWebPage(String url) {
        Intent intent = Navigator.getIntent(this, url);
        // A url the router cannot resolve opens nothing.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void showWithdrawDetail(WithDrawParamsEntity params) {
        // amount is in fen and shown in yuan, so 12050 becomes 120.5.
        showDetail(getString(R.string.message_withdraw_detail, params.amount / 100.0, params.status));
    }

    @Override
    public void showBillOrder(DeskCardParamsEntity params, String title) {
        showDetail(getString(R.string.message_bill_detail, title, params.orderNo));
    }

    @Override
    public void showCertificationResult(CertificationParamsEntity params) {
        // A null reason becomes an empty string, so the format does not print the word null.
        showDetail(getString(R.string.message_verify_status, params.status,
                params.failReason == null ? "" : params.failReason));
    }

    @Override
    public void showCompanyVerify() {
        // The company case opens the request route with no info. The individual case below passes
        // the shop's info under shop_verify_info.
        openPage(Navigator.getTargetClass("//shop/verify_request"), new Bundle());
    }

    @Override
    public void showIndividualVerify(ShopVerifyInfo info) {
        Bundle args = new Bundle();
        args.putParcelable("shop_verify_info", info);
        openPage(Navigator.getTargetClass("//shop/verify_request"), args);
    }

    @Override
    public void showVerifyStatus(ShopVerifyInfo info) {
        showDetail(getString(R.string.message_verify_status, info.status,
                info.failReason == null ? "" : info.failReason));
    }

    /** Opens the form of the verification's kind (2 company), filled from it. */
    @Override
    public void onChangeVerify(ShopVerifyInfo verifyInfo) {
        Bundle args = new Bundle();
        args.putParcelable("ARGS_SHOP_VERIFY_INFO", verifyInfo);
        // Either form receives the info under ARGS_SHOP_VERIFY_INFO, a different key from the one
        // the individual case of openPage uses.
        showVerifyPage(verifyInfo.type == 2 ? "getShopVerifyCompanyFragment" : "getShopVerifyIndividualFragment", args);
    }

    @Override
    public void onChooseVerify() {
        // The chooser opens with no arguments, and its answer comes back through onChoose.
        showVerifyPage("getShopVerifyChooseFragment", null);
    }

    /** The chooser's answer opens the form of that kind above it. */
    @Override
    public void onChoose(boolean individual) {
        showVerifyPage(individual ? "getShopVerifyIndividualFragment" : "getShopVerifyCompanyFragment", null);
    }

    /** A page of the shop verification above the one in the right pane; its finish goes back to it. */
    private void showVerifyPage(String route, Bundle args) {
        // Clears the old text first, as openPage does for fragments.
        detail.setText("");
        getFragmentController().showFragment((Class<?>) Navigator.invoke(route), R.id.message_detail_container, args);
    }

    /** Details as text in the right pane, in place of a screen shown there. */
    private void showDetail(String text) {
        // Finds whichever fragment holds the right pane, whether it came from openPage or from a
        // verification page.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.message_detail_container);
        if (shown != null) {
            // commitAllowingStateLoss lets this run even after the state has been saved, but then
            // the removal can be lost when that state is restored.
            getSupportFragmentManager().beginTransaction().remove(shown).commitAllowingStateLoss();
        }
        detail.setText(text);
    }
}
