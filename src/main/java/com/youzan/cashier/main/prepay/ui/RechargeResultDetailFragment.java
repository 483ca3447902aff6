/*
 * Shows the result screen after a prepaid recharge and prints its receipt. The RechargeDetail
 * comes from the fragment arguments. When the auto-print setting is on, a one-second timer prints
 * it automatically, and the print button prints it on demand. Both routes go through
 * printRecharge, which disables the button and, after a successful print, asks the
 * TimeCounterPresenter to count down. The presenter's tick and finish callbacks then relabel the
 * button and enable it again at the end, while the continue button finishes the host activity.
 */
package com.youzan.cashier.main.prepay.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.contract.ITimeCounterContract;
import com.youzan.cashier.core.contract.presenter.TimeCounterPresenter;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.http.entity.RechargeDetail;
import com.youzan.cashier.core.util.PrinterUtil;
import com.youzan.cashier.main.R;
import com.youzan.cashier.support.utils.RxUtil;
import com.youzan.router.Navigator;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class RechargeResultDetailFragment extends BaseFragment implements
        ITimeCounterContract.ITimeCounterView {

    private ITimeCounterContract.ITimeCounterPresenter presenter;
    @BindView(R.id.tv_continue)
    TextView mTvContinue;
    @BindView(R.id.tv_print_recharge)
    TextView mTvPrintRecharge;

    private RechargeDetail rechargeDetail;

    @Override
    protected IPresenter createPresenter() {
        // The same instance is kept in presenter so printing can start the countdown, and
        // attaching this fragment as its view routes the tick and finish callbacks back here.
        this.presenter = new TimeCounterPresenter();
        this.presenter.attachView(this);
        return this.presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.prepay_recharge_result_detail;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments there is no detail to show or print, so the host activity is closed
        // and the return stops the rest of setup.
        if (bundle == null) {
            ToastUtil.show(R.string.intent_error);
            getActivity().finish();
            return;
        }

        // May be null if the key is absent, in which case printRecharge does nothing.
        rechargeDetail = bundle.getParcelable("extra_recharge_detail");
        bindClick(mTvContinue, new Action1() {
            @Override
            public void call(Object o) {
                goBack();
            }
        });

        // The setting defaults to true, so a device that never saved it prints automatically.
        boolean isAutoPrint = BaseSharedPreferences.getInstance()
                .get("auto_print_order_setting", Boolean.class, true);
        //是否打印小票
        if (isAutoPrint) {
            // Waits one second after the view is created before printing, and true marks the print
            // as automatic.
            Observable.timer(1L, TimeUnit.SECONDS)
                    .compose(new RxUtil.SchedulerTransformer<Long>())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            printRecharge(true);
                        }
                    });
        }
    }

    @Override
    public void onLoadingStateChanged(boolean loading) {

    }

    @OnClick(R.id.tv_print_recharge)
    void clickPrintBtn() {
        printRecharge(false);
    }

    /**
     * The button is disabled before printing so a second tap cannot start another print. It is
     * enabled again on failure, when no printer is available, or when the countdown finishes.
     */
    private void printRecharge(boolean isAutoPrint) {
        if (rechargeDetail == null) {
            return;
        }
        mTvPrintRecharge.setEnabled(false);
        PrinterUtil.printRecharge(getContext(), rechargeDetail, isAutoPrint, new PrinterUtil.onPrintListener() {
            @Override
            public void onPrintSuccess() {
                presenter.startCountdown();
            }

            @Override
            public void onPrintFailure() {
                mTvPrintRecharge.setEnabled(true);
            }

            @Override
            public void onNoPrinter() {
                mTvPrintRecharge.setEnabled(true);
                // No printer is set up, so after the button is re-enabled the user is sent to the
                // device route.
                new Navigator.Builder(getActivity()).build().navigate("//device/main");
            }
        }, false);
    }

    private void goBack() {
        getActivity().finish();
    }

    @Override
    public void onCountdownTick(long millisUntilFinished) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Integer division drops the remainder, so 4999 ms left shows 4 seconds.
        String resultStr = String.format(getString(R.string.order_print_receipt_format), millisUntilFinished / 1000);
        mTvPrintRecharge.setText(resultStr);
        // Disabled again on every tick so the button cannot be pressed until onCountdownFinished
        // enables it.
        mTvPrintRecharge.setEnabled(false);
    }

    @Override
    public void onCountdownFinished() {
        // Ticks and the finish call can still arrive while the activity is closing, and returning
        // early skips updating views that are going away.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mTvPrintRecharge != null) {
            mTvPrintRecharge.setText(R.string.order_print_receipt);
            mTvPrintRecharge.setEnabled(true);
        }
    }
}
