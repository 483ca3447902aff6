/*
 * Drives the individual form through a VerifyFormPresenter of type 3, whose callbacks reach the
 * attached view. reset asks for a new code, and submitVerify sends the form.
 */
package com.youzan.cashier.shop.common.presenter;

import android.content.Context;

import com.youzan.cashier.core.http.entity.ShopVerifyRequestBody;
import com.youzan.cashier.shop.common.presenter.interfaces.IManualContract;

/** The individual verification form: code and form go to the server; the view hears back. */
public class ManualPresenter implements IManualContract.IManualPresenter {

    private IManualContract.IManualView view;

    /**
     * Type 3 marks the individual form to the server; CompanyPresenter uses 2 for the company
     * form.
     */
    private final VerifyFormPresenter form = new VerifyFormPresenter(3) {
        @Override
        Context context() {
            return view.getContext();
        }

        @Override
        void codeSent(boolean sent) {
            // sent is also false after a failed or refused request, so the view hears about every
            // outcome.
            if (view != null) {
                view.setLoading(sent);
            }
        }

        @Override
        void verified() {
            if (view != null) {
                view.onVerified();
            }
        }
    };

    @Override
    public void setView(IManualContract.IManualView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Release before dropping the view, so pending requests stop.
        form.release();
        view = null;
    }

    @Override
    public void reset() {
        form.sendCode();
    }

    @Override
    public void submitVerify(ShopVerifyRequestBody body) {
        form.send(body);
    }
}
