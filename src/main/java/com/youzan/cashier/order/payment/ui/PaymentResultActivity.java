package com.youzan.cashier.order.payment.ui;

import android.os.Bundle;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashierhd.R;

/**
 * The result of a payment: the order's detail list on the left (PaymentResultMenuFragment, which
 * loads the order from the "order_id" extra) and, once it has loaded, the amount with the print
 * buttons on the right (PaymentResultDetailFragment).
 */
public class PaymentResultActivity extends AbsBaseActivity {

    /** Takes the loaded order ("order") and shows the detail pane for it. */
    public interface IResultView {
        void update(Bundle orderInfo);
    }

    private final IResultView resultView = new IResultView() {
        @Override
        public void update(Bundle orderInfo) {
            // Starts from a copy of the activity's extras, so the detail pane also gets "order_id"
            // and the rest; putAll comes after, so a same-named key in orderInfo wins.
            Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
            args.putAll(orderInfo);
            PaymentResultDetailFragment fragment = new PaymentResultDetailFragment();
            fragment.setArguments(args);
            // The order loads asynchronously, so this can run after the state is saved. There
            // commit() would throw; this one goes through, but the change may be lost on restore.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.payment_result_detail_container, fragment)
                    .commitAllowingStateLoss();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after a recreation the fragment manager restores the menu
        // fragment itself.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            getFragmentController().showFragment(PaymentResultMenuFragment.class, R.id.payment_result_menu_container,
                    extras != null ? new Bundle(extras) : new Bundle());
        }
    }

    public IResultView getResultView() {
        return resultView;
    }
}
