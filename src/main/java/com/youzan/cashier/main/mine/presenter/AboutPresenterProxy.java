package com.youzan.cashier.main.mine.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.task.MineTask;
import com.youzan.cashier.core.presenter.mine.VersionCheckPresenter;
import com.youzan.cashier.core.presenter.mine.interfaces.IVersionCheckContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

/** The about screen's presenters: the version check, and the token for uploading the app's logs. */
public class AboutPresenterProxy implements IPresenter<IView> {

    public interface IGetQiNiuTokenView extends IView {
        void onQiNiuToken(String token);

        void onLoadingChanged(boolean isLoading);
    }

    private final VersionCheckPresenter versionCheckPresenter;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private IGetQiNiuTokenView tokenView;

    public AboutPresenterProxy(VersionCheckPresenter versionCheckPresenter) {
        this.versionCheckPresenter = versionCheckPresenter;
    }

    /** The view must implement IVersionCheckView and IGetQiNiuTokenView. */
    @Override
    public void setView(@NonNull IView view) {
        versionCheckPresenter.setView((IVersionCheckContract.IVersionCheckView) view);
        tokenView = (IGetQiNiuTokenView) view;
    }

    @Override
    public void detach() {
        versionCheckPresenter.detach();
        subscriptions.clear();
        tokenView = null;
    }

    public void checkVersion() {
        versionCheckPresenter.checkVersion();
    }

    public void getQiNiuToken() {
        if (tokenView == null) {
            return;
        }
        tokenView.onLoadingChanged(true);
        subscriptions.add(new MineTask().getUploadToken().subscribe(new NetProgressSubscriber<String>(tokenView.getContext()) {
            @Override
            public void onNext(String token) {
                if (tokenView != null) {
                    tokenView.onLoadingChanged(false);
                    tokenView.onQiNiuToken(token);
                }
            }

            @Override
            public void onError(NetException e) {
                super.onError(e);
                if (tokenView != null) {
                    tokenView.onLoadingChanged(false);
                }
            }
        }));
    }
}
