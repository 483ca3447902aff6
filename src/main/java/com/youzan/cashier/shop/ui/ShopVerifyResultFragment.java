/*
 * Shows the outcome of a shop verification record: an icon, a title and a hint chosen by status, a
 * failure reason with retry options, and limit-amount text. The record comes from the arguments,
 * from onNewArguments, or from ShopVerifyProcessor when neither supplies one. Each path stores it,
 * redraws through refreshUi and asks the presenter for the limit list, which arrives in
 * onLimitAmountListLoaded. A ShopVerifySendSuccess event sets the shown record to status 2. The
 * host context must implement OnVerifyResultListener, which receives the change and choose
 * actions.
 */
package com.youzan.cashier.shop.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.enums.Enums;
import com.youzan.cashier.core.http.entity.GetCurAndAllShopVerifyEntity;
import com.youzan.cashier.core.http.entity.GetCurShopVerifyLimit;
import com.youzan.cashier.core.http.entity.ShopVerifyInfo;
import com.youzan.cashier.core.http.entity.ShopVerifyLimitEntity;
import com.youzan.cashier.core.logic.shopverify.ShopVerifyProcessor;
import com.youzan.cashier.core.presenter.shopverify.VerifyLimitAmountPresenter;
import com.youzan.cashier.core.presenter.shopverify.interfaces.IVerifyLimitAmountContract;
import com.youzan.cashier.core.presenter.shopverify.interfaces.OnVerifyResultListener;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.ShopVerifySendSuccess;
import com.youzan.cashier.core.util.ShopUtil;
import com.youzan.cashier.shop.R;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class ShopVerifyResultFragment extends BaseFragment implements IVerifyLimitAmountContract.IVerifyLimitAmountView{

    ImageView resultImage;
    TextView resultTitle;
    TextView resultHint;
    View subPanel;
    TextView failReasonView;
    TextView changeVerifyView;
    TextView chooseVerifyView;
    TextView limitAmountView;

    private IVerifyLimitAmountContract.IVerifyLimitAmountPresenter presenter;
    /**
     * May be null until loadVerifyInfo returns; the status-reading methods assume it is set.
     */
    private ShopVerifyInfo verifyInfo;
    private ShopVerifyProcessor processor;
    /**
     * Created in onViewCreated and unsubscribed in onDestroyView.
     */
    private Subscription subscription;

    /**
     * Set in onAttach and cleared in onDetach.
     */
    private OnVerifyResultListener listener;

    /**
     * Handles statuses 2, 3 and 0; any other status leaves the views as they were. The fail reason
     * is written only when non-empty, so earlier text stays otherwise.
     */
    private void updateResultView() {
        if (verifyInfo.status == 2) {
            resultImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_verify_loading));
            resultTitle.setText(R.string.shop_verify_result_doing);
            resultHint.setText(R.string.shop_verify_result_doing_hint);
        } else if (verifyInfo.status == 3) {
            resultImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_shop_verify_fail));
            resultTitle.setText(R.string.shop_verify_result_fail);
            resultHint.setText(R.string.shop_verify_result_fail_hint);
            if (!TextUtils.isEmpty(verifyInfo.failReason)) {
                failReasonView.setText(verifyInfo.failReason);
            }
        } else if (verifyInfo.status == 0) {
            resultImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_shop_verify_success));
            resultTitle.setText(R.string.shop_verify_result_success);
            resultHint.setText(R.string.shop_verify_result_success_hint);
            limitAmountView.setText("");
        }
    }

    /**
     * Example: status 3 with type 3 shows the sub panel and the change option but hides the choose
     * option. The choose option needs status 3 together with type 2.
     */
    private void updateOptionsVisibility() {
        if (verifyInfo.status == 3) {
            subPanel.setVisibility(View.VISIBLE);
            changeVerifyView.setVisibility(View.VISIBLE);
        } else {
            changeVerifyView.setVisibility(View.GONE);
            subPanel.setVisibility(View.GONE);
        }

        if (verifyInfo.status == 3 && verifyInfo.type == 2) {
            chooseVerifyView.setVisibility(View.VISIBLE);
        } else {
            chooseVerifyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shopverify_activity_shop_verify_result;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time, so a host without the listener is caught before any option is
        // clicked.
        if (!(context instanceof OnVerifyResultListener)) {
            throw new RuntimeException("must implements OnVerifyResultListener");
        }

        listener = (OnVerifyResultListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        processor = new ShopVerifyProcessor();

        Bundle bundle = getArguments();
        // The record may be absent; onViewCreated then loads it through the processor.
        verifyInfo = bundle.getParcelable("ARGS_SHOP_VERIFY_INFO");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        if (verifyInfo != null) {
            refreshUi();
            presenter.loadLimitAmount();
        } else {
            loadVerifyInfo();
        }

        // After a successful submission the current record is forced to in review. If this arrives
        // before verifyInfo is loaded, the record is fetched again.
        subscription = RxBus.getInstance()
                .observeEvent(ShopVerifySendSuccess.class)
                .subscribe(new Action1<ShopVerifySendSuccess>() {
                    @Override
                    public void call(ShopVerifySendSuccess event) {
                        if (verifyInfo == null) {
                            loadVerifyInfo();
                            return;
                        }
                        verifyInfo.status = 2;
                        refreshUi();
                        presenter.loadLimitAmount();
                    }
                });
    }

    /**
     * The COMPANY_CERT quota goes to certedText and the COMPANY_CERT_DOING quota to verifingText.
     * A later entry with the same status overwrites an earlier one, and a missing entry leaves an
     * empty string.
     */
    @Override
    public void onLimitAmountListLoaded(List<ShopVerifyLimitEntity> data) {
        String verifyingHint =  getString(R.string.limit_amount_company_verify_doing_hint);
        String notceriedHint =  getString(R.string.limit_amount_individual_verify_hint);
        String certedText = "";
        String verifingText = "";

        for (ShopVerifyLimitEntity entity : data) {
            if (entity.shopCertStatus == Enums.ShopVerifyLimit.COMPANY_CERT.getValue()) {
                certedText = ShopUtil.getAmountLimitText(getContext(), entity.quota);
            } else if (entity.shopCertStatus == Enums.ShopVerifyLimit.COMPANY_CERT_DOING.getValue()) {
                verifingText = ShopUtil.getAmountLimitText(getContext(), entity.quota);
            }
        }

        // Example: status 2 with type 2 fills the company hint with both quotas; status 3 fills
        // the individual hint with the certified quota. Other combinations leave the text as it
        // is.
        if (verifyInfo.status == 2) {
            // 企业认证中
            if (verifyInfo.type == 2) {
                limitAmountView.setText(String.format(verifyingHint, verifingText, certedText));
            } else if (verifyInfo.type == 3) {
                // 个人认证中
                limitAmountView.setText(String.format(notceriedHint, certedText));
            }
        } else if (verifyInfo.status == 3) {
            // 认证失败
            limitAmountView.setText(String.format(notceriedHint, certedText));
        } else if (verifyInfo.status == 0) {
            // 认证通过
            limitAmountView.setText("");
        }
    }

    @Override
    public void onCurShopVerifyLimitLoaded(GetCurShopVerifyLimit curShopVerifyLimit) {

    }

    @Override
    public void onCurAndAllShopVerifyLoaded(GetCurAndAllShopVerifyEntity curAndAllShopVerifyEntity) {

    }

    @Override
    public void showLoading(boolean show) {

    }

    void onChangeVerifyClick() {
        // Passes the current record, which is still null if nothing has loaded yet.
        listener.onChangeVerify(verifyInfo);
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new VerifyLimitAmountPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void onNewArguments(Bundle argument) {
        // A record in the new arguments replaces the current one; otherwise the record is fetched
        // again.
        ShopVerifyInfo info = argument.getParcelable("ARGS_SHOP_VERIFY_INFO");
        if (info != null) {
            verifyInfo = info;
            refreshUi();
            presenter.loadLimitAmount();
        } else {
            loadVerifyInfo();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscription.unsubscribe();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;
    }

    private void bindViews(View view) {
        resultImage = (ImageView) view.findViewById(R.id.verify_result_img);
        resultTitle = (TextView) view.findViewById(R.id.verify_result_title);
        resultHint = (TextView) view.findViewById(R.id.verify_result_hint);
        subPanel = view.findViewById(R.id.verify_result_sub);
        failReasonView = (TextView) view.findViewById(R.id.shop_verify_result_fail_reason);
        changeVerifyView = (TextView) view.findViewById(R.id.shop_verify_result_options_change_verify);
        chooseVerifyView = (TextView) view.findViewById(R.id.shop_verify_result_options_choose_verify);
        limitAmountView = (TextView) view.findViewById(R.id.verify_result_limit_amount);

        changeVerifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChangeVerifyClick();
            }
        });
        chooseVerifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChooseVerify();
            }
        });
    }

    /**
     * Only onVerifyInfoLoaded acts. The failure and change callbacks do nothing, so after a failed
     * request the screen stays as drawn.
     */
    private void loadVerifyInfo() {
        processor.setOnShopVerifyListener(new ShopVerifyProcessor.OnShopVerifyListener() {
            @Override
            public void onFailed() {

            }

            @Override
            public void onVerifyInfoLoaded(ShopVerifyInfo info) {
                verifyInfo = info;
                refreshUi();
                presenter.loadLimitAmount();
            }

            @Override
            public void onVerifyInfoChanged(ShopVerifyInfo info) {

            }
        });

        processor.requestVerifyInfo(getContext());
    }

    private void refreshUi() {
        // Draws the status views first and then sets which options are visible; both read the same
        // verifyInfo.
        updateResultView();
        updateOptionsVisibility();
    }
}
