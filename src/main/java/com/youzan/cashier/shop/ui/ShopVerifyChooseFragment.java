/*
 * Lets the user pick individual or company verification, and shows under each option the per-trade
 * limit that kind allows. The host must implement OnVerifyChooseListener, which receives the
 * choice before this fragment finishes. createPresenter builds a VerifyLimitAmountPresenter and
 * keeps it in presenter, and onViewCreated asks that presenter for the limits. Only
 * onShopVerifyLimitsLoaded acts on a result, writing a subtitle under the matching option.
 */
package com.youzan.cashier.shop.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.enums.Enums;
import com.youzan.cashier.core.http.entity.GetCurAndAllShopVerifyEntity;
import com.youzan.cashier.core.http.entity.GetCurShopVerifyLimit;
import com.youzan.cashier.core.http.entity.ShopVerifyLimitEntity;
import com.youzan.cashier.core.presenter.shopverify.VerifyLimitAmountPresenter;
import com.youzan.cashier.core.presenter.shopverify.interfaces.IVerifyLimitAmountContract;
import com.youzan.cashier.core.presenter.shopverify.interfaces.OnVerifyChooseListener;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.widget.item.ItemSelectTypeView;
import com.youzan.cashierhd.R;

import java.util.List;

public class ShopVerifyChooseFragment extends BaseFragment
        implements IVerifyLimitAmountContract.IVerifyLimitAmountView {
    @BindView(R.id.verify_choose_individual)
    ItemSelectTypeView mIndividualView;
    @BindView(R.id.verify_choose_company)
    ItemSelectTypeView mCompanyView;

    private OnVerifyChooseListener listener;
    private IVerifyLimitAmountContract.IVerifyLimitAmountPresenter presenter;

    /**
     * Reports the choice to the host, then closes this fragment; listener is non-null only between
     * onAttach and onDetach.
     */
    void chooseIndividual() {
        listener.onChoose(true);
        finish();
    }

    void chooseCompany() {
        listener.onChoose(false);
        finish();
    }

    @Override
    public void showLoading(boolean isLoading) {

    }

    @Override
    public void onCurAndAllShopVerifyLoaded(GetCurAndAllShopVerifyEntity entity) {
    }

    @Override
    public void onCurShopVerifyLimitLoaded(GetCurShopVerifyLimit entity) {

    }

    /**
     * Entries whose shopCertStatus matches neither COMPANY_CERT nor INDIVIDUAL_CERT are skipped;
     * when two entries share a status, the later one's text wins.
     */
    @Override
    public void onShopVerifyLimitsLoaded(List<ShopVerifyLimitEntity> entityList) {
        for (ShopVerifyLimitEntity verifyLimitEntity : entityList) {
            if (verifyLimitEntity.shopCertStatus == Enums.ShopVerifyLimit.COMPANY_CERT.getValue()) {
                mCompanyView.setSubTitle(buildLimitText(verifyLimitEntity));
            } else if (verifyLimitEntity.shopCertStatus == Enums.ShopVerifyLimit.INDIVIDUAL_CERT.getValue()) {
                mIndividualView.setSubTitle(buildLimitText(verifyLimitEntity));
            }
        }
    }

    /**
     * Puts either the no-limit text or the formatted amount into the per-trade template. quota is
     * in fen, so 150000 is passed as "150000" to fenToYuanString for 1500 yuan. That string fills
     * limit_amount_is_available, and the result fills limit_amount_per_trade.
     */
    private String buildLimitText(final ShopVerifyLimitEntity entity) {
        final String strlimitAmountIsAvailable = getString(com.youzan.cashier.shop.R.string.limit_amount_is_available);
        final String strNoLimit = getString(com.youzan.cashier.shop.R.string.limit_amount_no_limit);
        final String strperTrade = getString(com.youzan.cashier.shop.R.string.limit_amount_per_trade);
        // 额度为 0 表示不限额
        if (entity.quota == 0L) {
            return String.format(strperTrade, strNoLimit);
        }

        return String.format(strperTrade, String.format(strlimitAmountIsAvailable,
                AmountUtil.fenToYuanString(String.valueOf(entity.quota))));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time when the host cannot receive the choice, since chooseIndividual and
        // chooseCompany call listener without a check.
        if (!(context instanceof OnVerifyChooseListener)) {
            throw new RuntimeException("must implements OnVerifyChooseListener");
        }
        listener = (OnVerifyChooseListener) context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceStatus) {
        super.onViewCreated(view, savedInstanceStatus);
        // Clicks are taken from each item's button, not from the whole item view.
        mIndividualView.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseIndividual();
            }
        });
        mCompanyView.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                chooseCompany();
            }
        });

        presenter.loadVerifyLimits();
    }

    @Override
    protected int getLayoutId() {
        return com.youzan.cashier.shop.R.layout.shopverify_fragment_choose;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to its host after detaching.
        listener = null;
    }


    @Override
    protected IPresenter createPresenter() {
        // Stored in presenter as well as returned, because onViewCreated calls it through that
        // field.
        final VerifyLimitAmountPresenter verifyLimitAmountPresenter = new VerifyLimitAmountPresenter();
        presenter = verifyLimitAmountPresenter;
        verifyLimitAmountPresenter.attachView(this);
        return verifyLimitAmountPresenter;
    }
}
