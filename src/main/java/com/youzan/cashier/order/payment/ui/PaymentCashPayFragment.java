/*
 * Drives a cash-payment screen: it shows the order totals, takes the amount the customer hands
 * over, shows the change, and submits the payment. Two keypads share one container. One types
 * digits and a decimal point; the other adds fixed note and coin values. A toggle button swaps the
 * inflated layouts and rewires the buttons for whichever set is showing. Every key goes through
 * onClick, which edits the received-amount text, and a watcher on that text caps it and recomputes
 * the change from the order's rounded total in fen. Submitting checks the amount against that
 * total before passing received and change to the presenter.
 */
package com.youzan.cashier.order.payment.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.base.widget.item.SimpleListItemView;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.util.LogUtil;
import com.youzan.cashier.core.widget.textview.NumberTextView;
import com.youzan.cashier.order.R;
import com.youzan.cashier.order.common.presenter.payment.CashPayPresenter;
import com.youzan.cashier.order.common.presenter.payment.interfaces.ICancelPayContract;
import com.youzan.cashier.order.common.presenter.payment.interfaces.ICashPayContract;

import java.math.BigDecimal;

public class PaymentCashPayFragment extends BaseFragment implements View.OnClickListener, ICancelPayContract.ICancelPayView, ICashPayContract.ICashPayView {

    private static final String TAG = "PaymentThirdPayFragment";

    /**
     * False until the first keypad entry, so the first key replaces the preset "0" instead of
     * appending to it; clearing does not reset it.
     */
    private boolean inputStarted = false;
    /**
     * Taken from the host activity in onViewCreated; every amount method reads it, so none of them
     * may run before that.
     */
    private Order order;
    /**
     * Kept so submitOrder can call it; the base class gets the same instance from createPresenter.
     */
    private CashPayPresenter presenter;

    /**
     * Container that receives whichever calculator layout is inflated; its children are removed
     * before each swap.
     */
    @BindView(com.youzan.cashierhd.R.id.layout_payment_calculator)
    FrameLayout calculatorLayout;

    @BindView(com.youzan.cashierhd.R.id.layout_payment_clear_data)
    FrameLayout clearDataLayout;

    @BindView(com.youzan.cashierhd.R.id.item_cashpay_good_amount)
    SimpleListItemView mGoodAmountView;

    @BindView(R.id.item_cashpay_good_price)
    SimpleListItemView mGoodPriceView;

    @BindView(com.youzan.cashierhd.R.id.item_cashpay_good_discount)
    SimpleListItemView mGoodDiscountView;

    @BindView(com.youzan.cashierhd.R.id.item_cashpay_good_discount_amount)
    SimpleListItemView mGoodDiscountPriceView;
    /**
     * Clicking it copies the order total into the received amount.
     */
    @BindView(com.youzan.cashierhd.R.id.tv_pay_value)
    NumberTextView mPayValueTextView;

    @BindView(com.youzan.cashierhd.R.id.tv_order_amount)
    NumberTextView mOrderAmountTextView;

    /**
     * Single source of the typed amount; all key handlers and the change calculation read its
     * text.
     */
    @BindView(com.youzan.cashierhd.R.id.tv_received_amount)
    NumberTextView mReceivedTextView;
    @BindView(com.youzan.cashierhd.R.id.tv_give_amount)
    NumberTextView mGiveAmountTextView;

    /**
     * Saved in onViewCreated so the keypad setup methods can find the buttons inside the inflated
     * layouts.
     */
    private View rootView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_payment_cashpay;
    }

    @Override
    protected IPresenter createPresenter() {
        // The view is attached here, before the presenter is returned, so it can call back into
        // onPayComplete.
        presenter = new CashPayPresenter();
        presenter.setView(this);
        return presenter;
    }

    private void setReceivedText(String text) {
        mReceivedTextView.setText(text);
    }

    /**
     * Adds a decimal point once. Before any input, or on empty text, it shows "0."; "12" becomes
     * "12."; "12.5" is left as it is.
     */
    private void appendDot(String pressButtonString) {
        String originalString = "";
        if(mReceivedTextView.getText() != null && inputStarted) {
            originalString = mReceivedTextView.getText().toString();
        }

        if (TextUtils.isEmpty(originalString)) {
            mReceivedTextView.setText("0.");
        } else if (!originalString.contains(".")) {
            mReceivedTextView.setText(originalString + pressButtonString);
        }
        inputStarted = true;
    }

    /**
     * Appends the pressed key's text while the amount has at most one fractional digit, so "12.3"
     * plus "4" gives "12.34" and a further digit is ignored.
     */
    private void appendDigit(String pressButtonString) {
        String originalString = "";
        if(mReceivedTextView.getText() != null && inputStarted) {
            originalString = mReceivedTextView.getPureTextString();
        }

        String[] parts = originalString.split("\\.");
        if ((originalString.contains("") || parts[0].length() < 6) &&
                (parts.length <= 1 || parts[1].length() < 2)){
            // A leading "00" on empty input becomes a single "0".
            if (TextUtils.isEmpty(originalString) && pressButtonString.equals("00")) {
                mReceivedTextView.setText("0");
            } else if (originalString.equals("0")) {
                if (!pressButtonString.equals("00")) {
                    mReceivedTextView.setText(pressButtonString);
                }
            } else {
                mReceivedTextView.setText(originalString + pressButtonString);
            }
            inputStarted = true;
        }
    }

    /**
     * Change is the received amount in fen minus the order's rounded total in fen, floored at
     * zero; for example, 10000 received against 8650 due shows 1350 fen, converted back to yuan
     * text, and any shortfall shows 0.
     */
    private void updateGiveAmount() {
        long received = AmountUtil.yuanToFen(mReceivedTextView.getPureTextString());
        long giveAmount = received - order.getRoundedToByFen() > 0 ? received - order.getRoundedToByFen() : 0;
        mGiveAmountTextView.setText(AmountUtil.fenToYuanString("" + giveAmount));
    }

    /**
     * Resets both amounts to "0" without clearing inputStarted, so later digits go through
     * appendDigit's "0" case.
     */
    private void clearReceived() {
        setReceivedText("0");
        mGiveAmountTextView.setText("0");
    }

    /**
     * Does nothing while the amount reads exactly "0"; if shortening leaves no text, both amounts
     * are reset to "0".
     */
    private void deleteLastDigit() {
        if(!mReceivedTextView.getPureTextString().equals("0")) {
            setReceivedText(mReceivedTextView.getPureTextString().subSequence(0, mReceivedTextView.length() - 2).toString());
            if(TextUtils.isEmpty(mReceivedTextView.getPureTextString())) {
                mReceivedTextView.setText("0");
                mGiveAmountTextView.setText("0");
            }
        }
    }

    /**
     * Adds a note or coin value with BigDecimal, so decimal sums stay exact: "12.5" plus 0.5 gives
     * "13.0", and "100" plus 0.1 gives "100.1". Before any input, the sum starts from 0, so the
     * first press of 50 shows "50".
     */
    private void addAmount(BigDecimal v) {
        String originalString = "";
        if(mReceivedTextView.getPureTextString() != null && inputStarted) {
            originalString = mReceivedTextView.getPureTextString();
        }

        if (TextUtils.isEmpty(originalString)) {
            originalString = "0";
        }
        BigDecimal temp = new BigDecimal(originalString);

        String sum = temp.add(v).toString();

        mReceivedTextView.setText(sum);

        inputStarted = true;
    }

    /**
     * Wires the note and coin buttons of the layout now showing and points the toggle at the digit
     * layouts. Pressing the toggle inflates those layouts and calls setupFaceValueKeypad to wire
     * their buttons.
     */
    private void setupNumberKeypad(){
        // Looked up again on every swap so the listener and spans go to whichever toggle button is
        // in the view tree now.
        changeMoneyFormButton = (TextView) rootView.findViewById(R.id.btn_change_moneyform);
        changeMoneyFormButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                View layoutCalculator = getActivity().getLayoutInflater().inflate(R.layout.layout_calculator_number,
                        null);
                View clearDataLayout = getActivity().getLayoutInflater().inflate(R.layout.layout_clear_number,
                        null);
                // Both containers are emptied first, so each holds only the newly inflated layout.
                calculatorLayout.removeAllViews();
                PaymentCashPayFragment.this.clearDataLayout.removeAllViews();
                calculatorLayout.addView(layoutCalculator, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                PaymentCashPayFragment.this.clearDataLayout.addView(clearDataLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                setupFaceValueKeypad();
            }
        });

        applyAmountSpans(false);

        rootView.findViewById(R.id.btn_hundred_yuan).setOnClickListener(this);
        rootView.findViewById(R.id.btn_five_yuan).setOnClickListener(this);
        rootView.findViewById(R.id.btn_fifty_yuan).setOnClickListener(this);
        rootView.findViewById(R.id.btn_one_yuan).setOnClickListener(this);
        rootView.findViewById(R.id.btn_twenty_yuan).setOnClickListener(this);
        rootView.findViewById(R.id.btn_five_jiao).setOnClickListener(this);
        rootView.findViewById(R.id.btn_ten_yuan).setOnClickListener(this);
        rootView.findViewById(R.id.btn_one_jiao).setOnClickListener(this);
        rootView.findViewById(R.id.btn_clear).setOnClickListener(this);
    }

    /**
     * Mirror of setupNumberKeypad: it wires the digit, dot, delete and clear buttons and points
     * the toggle at the note-and-coin layouts.
     */
    private void setupFaceValueKeypad(){
        changeMoneyFormButton = (TextView) getView().findViewById(R.id.btn_change_moneyform);
        changeMoneyFormButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                View layoutCalculator = getActivity().getLayoutInflater().inflate(R.layout.layout_calculator_facevalue,
                        null);
                View clearDataLayout = getActivity().getLayoutInflater().inflate(R.layout.layout_clear_facevalue,
                        null);
                calculatorLayout.removeAllViews();
                PaymentCashPayFragment.this.clearDataLayout.removeAllViews();
                calculatorLayout.addView(layoutCalculator, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                PaymentCashPayFragment.this.clearDataLayout.addView(clearDataLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                setupNumberKeypad();
            }
        });

        applyAmountSpans(true);

        rootView.findViewById(R.id.btn_zero).setOnClickListener(this);
        rootView.findViewById(R.id.btn_one).setOnClickListener(this);
        rootView.findViewById(R.id.btn_two).setOnClickListener(this);
        rootView.findViewById(R.id.btn_three).setOnClickListener(this);
        rootView.findViewById(R.id.btn_four).setOnClickListener(this);
        rootView.findViewById(R.id.btn_five).setOnClickListener(this);
        rootView.findViewById(R.id.btn_six).setOnClickListener(this);
        rootView.findViewById(R.id.btn_seven).setOnClickListener(this);
        rootView.findViewById(R.id.btn_eight).setOnClickListener(this);
        rootView.findViewById(R.id.btn_nine).setOnClickListener(this);
        rootView.findViewById(R.id.btn_dot).setOnClickListener(this);
        rootView.findViewById(R.id.btn_double_zero).setOnClickListener(this);

        rootView.findViewById(R.id.btn_delete).setOnClickListener(this);
        rootView.findViewById(R.id.btn_clear).setOnClickListener(this);

    }

    /**
     * Splits the toggle's label at its "/" and draws one side at 0.6 size in the normal text
     * color. With the flag set, it shrinks from the slash to the end; otherwise it shrinks from
     * the start through the slash. For "A/B" that is "/B" and "A/" respectively. Because the label
     * is rebuilt from plain text, spans from an earlier call do not pile up.
     */
    private void applyAmountSpans(boolean bIsface){
        if(changeMoneyFormButton != null && changeMoneyFormButton.getText() != null && !TextUtils.isEmpty(changeMoneyFormButton.getText().toString())){
            String moneyString = changeMoneyFormButton.getText().toString();
            int slopePosition = moneyString.indexOf("/");

            SpannableString spannableString = new SpannableString(moneyString);
            if(bIsface){
                spannableString.setSpan(new RelativeSizeSpan(0.6F), slopePosition, moneyString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.text_normal)), slopePosition, moneyString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new RelativeSizeSpan(0.6F), 0, slopePosition+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.text_normal)), 0, slopePosition+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            changeMoneyFormButton.setText(spannableString);
        }
    }

    /**
     * Fills the summary rows and totals, then sets both amounts to "0" before the watcher is
     * added, so those first writes do not trigger it.
     */
    private void bindOrderData(){
        mGoodAmountView.setHint(order.products.size() + "");
        String unitPrefix = getResources().getString(R.string.amount_unit_prefix);
        mGoodPriceView.setHint(String.format(unitPrefix, order.getBalanceDue()));
        mGoodDiscountView.setHint(order.discountInfo);
        mGoodDiscountPriceView.setHint(String.format(unitPrefix, order.getDiscount()));
        mOrderAmountTextView.setText(order.getRoundedTo());
        mPayValueTextView.setText(order.getRoundedTo());
        mReceivedTextView.setText("0");
        mGiveAmountTextView.setText("0");

        // input limit 200000
        mReceivedTextView.addTextChangedListener(new TextWatcher() {
            // Text before the current edit, restored when an edit goes over the cap.
            String lastText = null;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                lastText = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text is replaced by "0". That setText runs this watcher again, so the
                // change is recomputed for zero.
                if(TextUtils.isEmpty(mReceivedTextView.getPureTextString())) {
                    mReceivedTextView.setText("0");
                    updateGiveAmount();
                } else if( Double.parseDouble(mReceivedTextView.getPureTextString()) > 200000) {
                    ToastUtil.show(R.string.cashpay_max_amount);
                    // Restoring runs the watcher again with the restored value, which is under the
                    // cap, so the change is recomputed there rather than in this branch.
                    mReceivedTextView.setText(lastText);
                } else {
                    updateGiveAmount();
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;

        // The host must be PaymentActivity, or this cast throws.
        order = ((PaymentActivity)getActivity()).getOrder();
        // Layouts are added before the keypad is set up, because setup finds its buttons inside
        // them.
        View layoutCalculator = getActivity().getLayoutInflater().inflate(R.layout.layout_calculator_number, null);
        calculatorLayout.addView(layoutCalculator, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        View clearDataLayout = getActivity().getLayoutInflater().inflate(R.layout.layout_clear_number, null);
        this.clearDataLayout.addView(clearDataLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The digit layouts are showing, so their buttons are wired here; the toggle then switches
        // to the note-and-coin keypad.
        setupFaceValueKeypad();

        bindOrderData();

        restore(getArguments());
    }

    @OnClick(R.id.tv_pay_value)
    void showReceiveMoney() {
        // Sets the exact order total as the received amount; the watcher then recomputes the
        // change as zero.
        mReceivedTextView.setText(order.getRoundedTo());
    }

    @OnClick(R.id.bt_order_submit)
    void submitOrder() {
        // Compares in fen, so the check is on whole cents rather than on decimal text. With 8650
        // due, 8000 shows a shortage toast and 10000 submits 10000 received with 1350 change.
        long receivedFen = AmountUtil.yuanToFen(mReceivedTextView.getPureTextString());
        if(receivedFen < order.getRoundedToByFen()){
            ToastUtil.show(getResources().getString(R.string.payment_cashpay_not_enough_money));
        }else {
            presenter.submitCashPayment(order, receivedFen, receivedFen - order.getRoundedToByFen());
        }
    }

    /**
     * Toggle between the two keypads; it is replaced on every swap and read by applyAmountSpans.
     */
    TextView changeMoneyFormButton;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_delete) {
            deleteLastDigit();
        } else if (v.getId() == R.id.btn_clear) {
            clearReceived();
        } else if (v.getId() == R.id.btn_submit) {

        } else if (v.getId() == R.id.btn_double_zero || v.getId() == R.id.btn_zero ||
            v.getId() == R.id.btn_one || v.getId() == R.id.btn_two||
            v.getId() == R.id.btn_three || v.getId() == R.id.btn_four||
            v.getId() == R.id.btn_five || v.getId() == R.id.btn_six ||
            v.getId() == R.id.btn_seven || v.getId() == R.id.btn_eight ||
            v.getId() == R.id.btn_nine) {
            // The button's own label ("0" to "9" or "00") is the text appended.
            TextView pressButton = (TextView)v;
            appendDigit(pressButton.getText().toString());
        } else if (v.getId() == R.id.btn_dot) {
            TextView pressButton = (TextView)v;
            appendDot(pressButton.getText().toString());
        } else if (v.getId() == R.id.btn_hundred_yuan) {
            addAmount(new BigDecimal("100"));
        } else if (v.getId() == R.id.btn_fifty_yuan) {
            addAmount(new BigDecimal("50"));
        } else if (v.getId() == R.id.btn_twenty_yuan) {
            addAmount(new BigDecimal("20"));
        } else if (v.getId() == R.id.btn_ten_yuan) {
            addAmount(new BigDecimal("10"));
        } else if (v.getId() == R.id.btn_five_yuan) {
            addAmount(new BigDecimal("5"));
        } else if (v.getId() == R.id.btn_one_yuan) {
            addAmount(new BigDecimal("1"));
        } else if (v.getId() == R.id.btn_five_jiao) {
            addAmount(new BigDecimal("0.5"));
        } else if (v.getId() == R.id.btn_one_jiao) {
            addAmount(new BigDecimal("0.1"));
        }
    }

    @Override
    public void showCancelResult(boolean isSuccess, int errorCode) {
        LogUtil.log(TAG, "cancel Order is success");
    }

    @Override
    public void onPayComplete() {
        Bundle bundle = new Bundle();
        bundle.putString("order_id", order.orderNo);
        // The local flag is true only when the order type equals 30.
        bundle.putBoolean("is_local", order.type == 30);

        launchActivity(PaymentResultActivity.class, bundle);

        // Reports success to whoever started the host activity, then closes it, after the result
        // screen has been launched.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onLoadingChanged(boolean loading) {

    }

}
