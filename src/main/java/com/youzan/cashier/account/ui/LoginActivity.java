package com.youzan.cashier.account.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashierhd.R;
import com.youzan.normandy.account.NormandyAccount;
import com.youzan.router.Navigator;

/**
 * The sign-in screen (//account/login). Signs in through NormandyAccount with the account and
 * password, stores the account's shop under "shop_info" as the rest of the app reads it (the
 * account owner is the shop's admin), then opens the cashier home and closes.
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
        String account = accountView.getText().toString().trim();
        String password = passwordView.getText().toString();
        if (StringUtil.isEmpty(account) || StringUtil.isEmpty(password)) {
            ToastUtil.show(R.string.account_login_empty);
            return;
        }
        NormandyAccount normandyAccount = NormandyAccount.getInstance();
        if (!normandyAccount.login(account, password)) {
            ToastUtil.show(R.string.account_login_failed);
            return;
        }
        saveShopInfo(normandyAccount);
        new Navigator.Builder(this).build().navigate("//home/main");
        finish();
    }

    private void saveShopInfo(NormandyAccount normandyAccount) {
        NormandyAccount.AccountInfo info = normandyAccount.getAccountInfo();
        ShopInfo shopInfo = new ShopInfo();
        shopInfo.setBid(info.getBid());
        shopInfo.setShopID(info.getShopId());
        shopInfo.setShopName(info.getShopName());
        shopInfo.setYouzanAccount(info.getAccount());
        shopInfo.setStaffID(info.getAdminId());
        shopInfo.setStaffName(normandyAccount.getUserInfo().getNickName());
        shopInfo.setRole(ShopInfo.ROLE_ADMIN);
        BaseSharedPreferences.getInstance().putObject("shop_info", shopInfo);
    }
}
