/*
 * Signs a user in and then routes by how many cashier shops the account has. onCreate finds the
 * two input fields and wires the button to login(). login() checks the fields, signs in
 * synchronously, then chains two network calls: the shop list, and the shop selection when there
 * is exactly one shop. Each call goes through a subscriber bound to this activity, and every path
 * that reaches onNext ends in navigation followed by finish().
 */
package com.youzan.cashier.account.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.SelectShopSession;
import com.youzan.cashier.core.http.entity.SimpleCashierShopEntity;
import com.youzan.cashier.shop.common.service.ShopTask;
import com.youzan.cashierhd.R;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;
import com.youzan.normandy.account.NormandyAccount;
import com.youzan.router.Navigator;

import java.util.ArrayList;
import java.util.List;

/**
 * The sign-in screen (//account/login). Signs in through NormandyAccount with the account and
 * password and asks the backend for the account's cashier shops: one shop is chosen at once
 * (ShopTask.selectShop stores it under "shop_info") and the cashier home opens; several open the
 * shop choice (//shop/new), none the new-shop form. The screen then closes.
 */
public class LoginActivity extends AbsBaseActivity {

    private EditText accountView;
    private EditText passwordView;

    @Override
    protected int getLayoutId() {
        return R.layout.account_activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets getLayoutId() as content (AbsBaseActivity), so the findViewById
        // calls below only find views after it.
        super.onCreate(savedInstanceState);
        accountView = (EditText) findViewById(R.id.account_login_account);
        passwordView = (EditText) findViewById(R.id.account_login_password);
        findViewById(R.id.account_login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    void login() {
        // The account is trimmed but the password is not, so spaces typed in a password count as
        // characters and a blank-only password passes the empty check.
        String account = accountView.getText().toString().trim();
        String password = passwordView.getText().toString();
        // Either field empty shows a toast and returns before any sign-in attempt.
        if (StringUtil.isEmpty(account) || StringUtil.isEmpty(password)) {
            ToastUtil.show(R.string.account_login_empty);
            return;
        }
        NormandyAccount normandyAccount = NormandyAccount.getInstance();
        // login returns its result at once; false stops here, before any shop request is made.
        if (!normandyAccount.login(account, password)) {
            ToastUtil.show(R.string.account_login_failed);
            return;
        }
        final ShopTask shopTask = new ShopTask();
        shopTask.getCashierShops().subscribe(new NetProgressSubscriber<List<SimpleCashierShopEntity>>(this) {
            @Override
            public void onNext(List<SimpleCashierShopEntity> shops) {
                // Exactly one shop is selected without asking. For example, a list of size 1 calls
                // selectShop with that shop's bid and shopId, and home opens only when the session
                // arrives.
                if (shops != null && shops.size() == 1) {
                    shopTask.selectShop(shops.get(0).bid, shops.get(0).shopId)
                            .subscribe(new NetProgressSubscriber<SelectShopSession>(LoginActivity.this) {
                                @Override
                                public void onNext(SelectShopSession session) {
                                    new Navigator.Builder(LoginActivity.this).build().navigate("//home/main");
                                    finish();
                                }
                            });
                    // Returning here keeps the one-shop case from also falling through to
                    // //shop/new.
                    return;
                }
                // A null or empty list leaves the extras empty, so //shop/new opens without the
                // choice flag. Two or more shops set choice_shop and pass the list.
                Bundle extras = new Bundle();
                if (shops != null && !shops.isEmpty()) {
                    extras.putBoolean("choice_shop", true);
                    // The list is copied into an ArrayList because putParcelableArrayList takes
                    // only that type, and the List handed to onNext need not be one.
                    extras.putParcelableArrayList("offline_shop_list", new ArrayList<>(shops));
                }
                new Navigator.Builder(LoginActivity.this).putExtras(extras).build().navigate("//shop/new");
                finish();
            }
        });
    }
}
