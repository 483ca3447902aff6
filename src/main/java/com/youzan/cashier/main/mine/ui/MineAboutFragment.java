/*
 * Shows the app version and links to appeal, phone support, feedback and the public website. On
 * creation it asks the version-check presenter for the latest release. If that release is newer,
 * the version row becomes a button that starts an in-app update dialog. A hidden five-tap gesture
 * on the logo requests an upload token, then opens the log upload screen with that token and the
 * current account.
 */
package com.youzan.cashier.main.mine.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.base.widget.item.SimpleListItemView;
import com.youzan.cashier.core.http.HttpUtil;
import com.youzan.cashier.core.http.entity.VersionResult;
import com.youzan.cashier.core.presenter.mine.VersionCheckPresenter;
import com.youzan.cashier.core.presenter.mine.interfaces.IVersionCheckContract;
import com.youzan.cashier.core.web.ZanWebViewActivity;
import com.youzan.cashier.main.mine.presenter.AboutPresenterProxy;
import com.youzan.cashierhd.R;
import com.youzan.genesis.UpdateApp;
import com.youzan.mobile.zanlog.ui.QiNiuUploadActivity;
import com.youzan.normandy.account.NormandyAccount;

public class MineAboutFragment extends BaseFragment implements IVersionCheckContract.IVersionCheckView,
        AboutPresenterProxy.IGetQiNiuTokenView {
    @BindView(R.id.about_version)
    SimpleListItemView mVersionItem;

    private AboutPresenterProxy aboutPresenter;

    /**
     * Holds the times of the last five logo taps, oldest first. It starts as all zeros, so the
     * first four taps after launch cannot trigger the check unless uptime is under one second.
     */
    private long[] clickTimestamps = new long[5];

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mVersionItem.setHint("V" + AppHolder.getInstance().getVersionName());
        aboutPresenter.checkVersion();
    }

    @Override
    public void onVersionChecked(final VersionResult result) {
        // result.version is compared as an integer build code. For example, installed code 120 and
        // result "125" give 120 < 125, so the update badge appears. A non-numeric version makes
        // parseInt throw NumberFormatException.
        if (StringUtil.isNotEmpty(result.version)
                && AppHolder.getInstance().getVersionCode() < Integer.parseInt(result.version)) {
            mVersionItem.setPointText(getString(com.youzan.cashier.main.R.string.new_version));
            mVersionItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new UpdateApp.Builder(getActivity(),
                            getString(com.youzan.cashier.main.R.string.cashier_app_name), result.downloadUrl)
                            .title(getString(com.youzan.cashier.main.R.string.update_title))
                            .content(TextUtils.isEmpty(result.desc)
                                    ? getString(com.youzan.cashier.main.R.string.update_content) : result.desc)
                            .showProgress(true).build().show();
                }
            });
        }
    }

    @Override
    public void onQiNiuToken(final String token) {
        Intent intent = new Intent(getContext(), QiNiuUploadActivity.class);
        intent.putExtra("qiniu_upload_token", token);
        // Gets the account through the NormandyAccount singleton; a missing account info object
        // would throw here.
        intent.putExtra("upload_account", NormandyAccount.getInstance().getAccountInfo().getAccount());
        startActivity(intent);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    protected int getLayoutId() {
        return com.youzan.cashier.main.R.layout.mine_fragment_about;
    }

    // Five taps on the logo within one second request the log upload token.
    @OnClick(R.id.iv_about_logo)
    void clickLogo() {
        // Shifts the window left by one, dropping the oldest tap. Slot 0 then holds the tap four
        // taps back. For example, taps at 100, 300, 500, 700 and 900 ms leave slot 0 at 100, and
        // 100 > 900 - 1000 fires the request.
        System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.length - 1);
        clickTimestamps[clickTimestamps.length - 1] = SystemClock.uptimeMillis();
        if (clickTimestamps[0] > SystemClock.uptimeMillis() - 1000) {
            aboutPresenter.getQiNiuToken();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        aboutPresenter.checkVersion();
    }

    @Override
    protected IPresenter createPresenter() {
        // Builds the proxy and attaches this fragment before returning it, so aboutPresenter is
        // set before onViewCreated calls checkVersion.
        aboutPresenter = new AboutPresenterProxy(new VersionCheckPresenter());
        aboutPresenter.attachView(this);
        return aboutPresenter;
    }

    @OnClick(R.id.about_appeal)
    void goAppeal() {
        Bundle bundle = new Bundle();
        // ZanWebViewActivity reads the page address from the WEB_VIEW_URL extra.
        bundle.putString("WEB_VIEW_URL", HttpUtil.APPEAL_URL);
        launchActivity(ZanWebViewActivity.class, bundle);
    }

    @OnClick(R.id.about_phone)
    void goCall() {
        Uri uri = Uri.parse("tel:" + getResources().getString(com.youzan.cashier.main.R.string.about_yz_phone_num));
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        // Dials only if some app handles ACTION_DIAL. Without a dialer the tap does nothing
        // instead of throwing ActivityNotFoundException.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @OnClick(R.id.about_feedback)
    void goFeedback() {
        Bundle bundle = new Bundle();
        bundle.putString("WEB_VIEW_URL", "https://bbs.vendor.example/forum.php?mod=viewthread&tid=542501&highlight=");
        launchActivity(ZanWebViewActivity.class, bundle);
    }

    @OnClick(R.id.about_website)
    void goPublicWebsite() {
        Bundle bundle = new Bundle();
        bundle.putString("WEB_VIEW_URL", "https://www.vendor.example");
        launchActivity(ZanWebViewActivity.class, bundle);
    }
}
