package com.youzan.cashier.main.mine.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.Account;
import com.youzan.cashier.core.http.entity.CashierFee;
import com.youzan.cashier.core.http.entity.ShopVerifyInfo;
import com.youzan.cashier.core.presenter.mine.CashierFeePresenter;
import com.youzan.cashier.core.presenter.mine.MinePresenter;
import com.youzan.cashier.core.presenter.mine.interfaces.ICashierFeeContract;
import com.youzan.cashier.core.presenter.mine.interfaces.IMineContract;
import com.youzan.cashier.core.web.ZanWebViewWrapFragment;
import com.youzan.cashier.main.R;
import com.youzan.cashier.main.mine.presenter.IMineView;
import com.youzan.cashier.shop.ui.ShopVerifyActivity;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

/**
 * The mine screen: the menu (MineListFragment) on the left, the chosen page on the right. The pages
 * reach this activity through getMineView() to open one another.
 */
@Nav("//mine/mine")
public class MineActivity extends AbsBaseActivity implements IMineView, IMineContract.IMineView,
        ICashierFeeContract.ICashierFeeView {

    static final String ARGS_ACCOUNT = "ARGS_AccountConstant";

    private MinePresenter minePresenter;
    private CashierFeePresenter cashierFeePresenter;
    private ProgressDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentController().showFragment(MineListFragment.class, R.id.mine_list_content, null);
        showAccount(null);
        if (getIntent().getBooleanExtra("ARGS_REQUEST_CURRENT_VERIFY_DATA", false)) {
            showShopVerify();
        }
    }

    @Override
    protected IPresenter createPresenter() {
        minePresenter = new MinePresenter();
        minePresenter.attachView(this);
        cashierFeePresenter = new CashierFeePresenter();
        cashierFeePresenter.attachView(this);
        return minePresenter;
    }

    @Override
    protected void onDestroy() {
        cashierFeePresenter.detach();
        super.onDestroy();
    }

    public IMineView getMineView() {
        return this;
    }

    private <T> T showDetail(Class<T> page, Bundle args) {
        return getFragmentController().showFragment(page, R.id.mine_detail_content, args);
    }

    private static Bundle accountArgs(Account account) {
        Bundle args = new Bundle();
        args.putParcelable(ARGS_ACCOUNT, account);
        return args;
    }

    /** The account as "shop_info" keeps it; the nickname is filled by the account page. */
    private static Account storedAccount() {
        ShopInfo shop = BaseSharedPreferences.getInstance().get("shop_info", ShopInfo.class, new ShopInfo());
        Account account = new Account();
        account.shopAvatar = shop.getAvatar();
        account.shopName = shop.getShopName();
        account.loginAccount = shop.getYouzanAccount();
        account.nickname = shop.getStaffName();
        return account;
    }

    // ---- menu ----

    /** Shop verification: the state of the shop's verification, or choosing one (the shop module's screen). */
    void showShopVerify() {
        showShopVerifyInfo(null);
    }

    void showSubscribeServe() {
        showDetail(MineSubscribeServeFragment.class, null);
    }

    /** The account's shops, to switch to another one. */
    void changeShop() {
        new Navigator.Builder(this).putExtra("choice_shop", true).build().navigate("//shop/new");
    }

    void loadCashierFee() {
        cashierFeePresenter.resetCashierFee();
    }

    void showAbout() {
        showDetail(MineAboutFragment.class, null);
    }

    void logout() {
        minePresenter.logout();
    }

    // ---- IMineContract.IMineView ----

    @Override
    public void logout(boolean isCashierLogin) {
        BaseSharedPreferences.getInstance().clear();
        new Navigator.Builder(this).build().navigate("//account/login");
        finish();
    }

    // ---- ICashierFeeView ----

    @Override
    public void onCashierFeeLoaded(CashierFee cashierFee) {
        showCashierFee(cashierFee);
    }

    // ---- IMineView ----

    @Override
    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /** Back to the account page; a null account keeps the one it shows (or the stored one at first). */
    @Override
    public void showAccount(Account account) {
        Fragment current = getFragmentController().getManager().findFragmentByTag(MineAccountFragment.class.getName());
        if (account == null && current != null) {
            showDetail(MineAccountFragment.class, null);
        } else {
            showDetail(MineAccountFragment.class, accountArgs(account != null ? account : storedAccount()));
        }
    }

    @Override
    public void updateAccount(Account account) {
        showAccount(account);
    }

    @Override
    public void showAccountStatus(Account account) {
        showAccount(account);
    }

    @Override
    public void showPersonal() {
        showAccount(null);
    }

    @Override
    public void showShopInfo() {
        showAccount(null);
    }

    @Override
    public void showCashierFee(CashierFee cashierFee) {
        Bundle args = new Bundle();
        args.putParcelable("cashier_fee_model", cashierFee);
        showDetail(OpenSwipeCardFragment.class, args);
    }

    /** The verification screen on the given verification; null: the one it loads. */
    @Override
    public void showShopVerifyInfo(@Nullable ShopVerifyInfo verifyInfo) {
        startActivity(new Intent(this, ShopVerifyActivity.class).putExtra("ARGS_SHOP_VERIFY_INFO", verifyInfo));
    }

    @Override
    public void updateShopVerifyInfo(ShopVerifyInfo shopVerifyInfo) {
        showShopVerifyInfo(shopVerifyInfo);
    }

    /** A web address opens in the web page shown; any other text is a toast. */
    @Override
    public void showMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Fragment top = getFragmentController().findFragment(R.id.mine_detail_content);
        if (top instanceof ZanWebViewWrapFragment && msg.matches("^(https?|file)://.*")) {
            ((ZanWebViewWrapFragment) top).showPage(msg);
        } else {
            ToastUtil.show(msg);
        }
    }

    @Override
    public void hideContent() {
        getFragmentController().popTo(R.id.mine_detail_content, MineAccountFragment.class);
    }

    @Override
    public void refreshView() {
        showAccount(null);
    }

    @Override
    public void showHandOver() {
        new Navigator.Builder(this).build().navigate("//home/hand_over/detail");
    }

    @Override
    public void showMajorStatus() {
        selectShopMajor();
    }

    @Override
    public void editShopName(Account account) {
        showDetail(MineShopNameFragment.class, accountArgs(account));
    }

    @Override
    public void editNickname(Account account) {
        showDetail(MineNicknameFragment.class, accountArgs(account));
    }

    @Override
    public void showShopQrCode() {
        showDetail(MineShopCodeFragment.class, null);
    }

    @Override
    public void changePassword() {
        showDetail(MinePasswordFragment.class, null);
    }

    @Override
    public void selectShopAddress() {
        showDetail(MineShopAddressSelectFragment.class, null);
    }

    @Override
    public void selectShopMajor() {
        new Navigator.Builder(this).build().navigate("//account/shop_select_major");
    }
}
