/*
 * Routed entry point that turns a verification status and type, passed as string arguments, into a
 * ShopVerifyInfo for the shared MessageVerifyProcessor. When the processor reports back, it shows
 * ShopVerifyResultFragment in its own container. The listener is registered in onCreate before the
 * arguments are handled and cleared in onDestroy. New arguments remove the shown child before they
 * are processed.
 */
package com.youzan.cashier.shop.ui;

import android.os.Bundle;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.core.http.entity.ShopVerifyInfo;
import com.youzan.cashier.core.logic.shopverify.MessageVerifyProcessor;
import com.youzan.cashier.core.util.LogUtil;
import com.youzan.cashier.shop.R;
import com.youzan.router.annotation.Nav;

@Nav("//shop/verify_request")
public class ShopVerifyRequestFragment extends BaseFragment implements MessageVerifyProcessor.OnMessageVerifyListener {

    private MessageVerifyProcessor verifyProcessor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        verifyProcessor = MessageVerifyProcessor.getInstance();
        verifyProcessor.setOnMessageVerifyListener(this);
        handleArguments(getArguments());
    }

    @Override
    public void onDestroy() {
        verifyProcessor.setOnMessageVerifyListener(null);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment;
    }

    /**
     * A null bundle does nothing. Both keys are required, or the page finishes. Example:
     * certResult "3" and type "2" give status 3 and type 2; a non-numeric value throws
     * NumberFormatException, which is logged before the page finishes.
     */
    private void handleArguments(Bundle argument) {
        if (argument != null) {
            if (argument.containsKey("certResult") && argument.containsKey("type")) {
                String result = argument.getString("certResult");
                String type = argument.getString("type");

                ShopVerifyInfo info = new ShopVerifyInfo();
                try {
                    info.status = Integer.valueOf(result);
                    info.type = Integer.valueOf(type);
                    verifyProcessor.handleVerifyInfo(getContext(), info);
                } catch (NumberFormatException e) {
                    LogUtil.error(e);
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void onNewArguments(Bundle argument) {
        if (argument != null) {
            BaseFragment fragment = (BaseFragment) getFragmentHelper().findFragmentById(R.id.fragment_layout);
            if (fragment != null) {
                // commitAllowingStateLoss lets the removal go through even if the state has
                // already been saved.
                getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }

            handleArguments(argument);
        }
    }

    @Override
    public void onVerifyResult(ShopVerifyInfo info) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("ARGS_SHOP_VERIFY_INFO", info);
        // Both processor callbacks show the same result page with the received record.
        getFragmentHelper().showFragment(ShopVerifyResultFragment.class, R.id.fragment_layout, bundle);
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onVerifyInfoUpdated(ShopVerifyInfo info) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("ARGS_SHOP_VERIFY_INFO", info);
        getFragmentHelper().showFragment(ShopVerifyResultFragment.class, R.id.fragment_layout, bundle);
    }
}
