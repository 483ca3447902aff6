/*
 * Shows and drives a shop's request to open card swiping, based on a CashierFee passed in the
 * arguments. After the view is created, it loads the shop verification list through one proxy over
 * two presenters. It reloads that list whenever an UpdateShopVerifyInfo event arrives on RxBus.
 * The top block follows cashierFee.posCertStatus and the center block follows the chosen
 * verification record. The open button shows only while posCertStatus is 0 and the record is
 * missing or not in status 3. A successful request posts OpenSwipeCard(1), sets posCertStatus to 1
 * and redraws the top block and the button.
 */
package com.youzan.cashier.main.mine.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.AppDelegate;
import com.youzan.cashier.core.http.entity.CashierFee;
import com.youzan.cashier.core.http.entity.ShopVerifyInfo;
import com.youzan.cashier.core.presenter.mine.OpenSwipeCardPresenter;
import com.youzan.cashier.core.presenter.mine.ShopVerifyPresenter;
import com.youzan.cashier.core.presenter.mine.interfaces.IOpenSwipeCardContract;
import com.youzan.cashier.core.presenter.mine.interfaces.IShopVerifyContract;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.OpenSwipeCard;
import com.youzan.cashier.core.rxbus.event.UpdateShopVerifyInfo;
import com.youzan.cashier.main.mine.presenter.IMineView;
import com.youzan.cashier.main.mine.presenter.OpenSwipeCardPresenterProxy;
import com.youzan.cashierhd.R;

import java.util.List;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class OpenSwipeCardFragment extends BaseFragment
        implements IOpenSwipeCardContract.IOpenSwipeCardView, IShopVerifyContract.IShopVerifyView {

    @BindView(R.id.cashier_fee_top_img)
    ImageView mTopImageView;

    @BindView(R.id.cashier_fee_top_title)
    TextView mTopTitleTextView;

    @BindView(R.id.cashier_fee_top_hint)
    TextView mTopHintTextView;

    @BindView(R.id.cashier_fee_layout_center)
    LinearLayout mCenterLayout;

    @BindView(R.id.cashier_fee_center_title)
    TextView mCenterTitleTextView;

    @BindView(R.id.cashier_fee_center_hint)
    TextView mCenterHintTextView;

    @BindView(R.id.cashier_fee_center_arrow)
    ImageView mCenterArrowImageView;

    @BindView(R.id.cashier_fee_bottom_hint)
    TextView mBottomHintTextView;

    @BindView(R.id.cashier_fee_button)
    TextView mButtonTextView;

    /**
     * Comes from the arguments and may be null; posCertStatus is changed in place after a
     * successful request, so the screen reflects it without reloading.
     */
    private CashierFee cashierFee;
    /**
     * Null until the list loads, and again when the list is null or empty; chosen by
     * onShopVerifyInfoLoaded.
     */
    private ShopVerifyInfo shopVerifyInfo;

    /**
     * Holds the RxBus subscription, so it can be dropped when the views go away.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private OpenSwipeCardPresenterProxy presenter;
    private IMineView mineView;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_fragment_fee_open_swipecard;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() unsubscribes and empties the container but leaves it usable, so a later
        // onViewCreated can add a new subscription.
        subscriptions.clear();
    }

    @Override
    public void onOpenSwipeCardRequested() {
        // The event is posted first, then the local status is set to 1. With that value
        // updateTopStatus shows the in-progress state, and updateButtonVisibility hides the button
        // because posCertStatus is no longer 0.
        RxBus.getInstance().post(new OpenSwipeCard(1));
        cashierFee.posCertStatus = 1;
        updateTopStatus();
        updateButtonVisibility();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cashierFee = getArguments().getParcelable("cashier_fee_model");
    }

    @Override
    protected IPresenter createPresenter() {
        // One proxy wraps both the shop verification and the open-swipe-card presenters; this
        // fragment implements both view contracts.
        presenter = new OpenSwipeCardPresenterProxy(new ShopVerifyPresenter(), new OpenSwipeCardPresenter());
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a fee model the screen shows an error and closes. It skips the subscription, the
        // load and setting mineView, which openButtonClicked relies on.
        if (cashierFee == null) {
            ToastUtil.show(R.string.intent_error);
            finish();
        } else {
            mineView = ((MineActivity) getActivity()).getMineView();
            subscribeShopVerifyUpdates();
            presenter.loadShopVerifyInfo();
            // The top block and bottom hint are drawn at once; the center block waits for
            // onShopVerifyInfoLoaded.
            updateTopStatus();
            updateBottomHint();
        }
    }

    @Override
    public void onShopVerifyInfoLoaded(List<ShopVerifyInfo> verifyInfos) {
        // Keeps the first record of type 2, or else the last record. For types [1, 2, 1] the
        // second record is kept, for [1, 1, 1] the third, and a null or empty list leaves null.
        this.shopVerifyInfo = null;
        if (verifyInfos != null && verifyInfos.size() > 0) {
            for (int i = 0; i < verifyInfos.size(); i++) {
                shopVerifyInfo = verifyInfos.get(i);
                if (verifyInfos.get(i).type == 2) {
                    // 企业认证信息
                    break;
                }
            }
        }
        // updateCenterStatus also redraws the top block and the button, since button visibility
        // depends on the chosen record.
        updateCenterStatus();
    }

    @Override
    public void onSubmitResult(boolean error) {}

    @OnClick(R.id.cashier_fee_layout_center)
    void goToShopVerify() {
    }

    @OnClick(R.id.iv_close)
    protected void onCloseClick() {
        finish();
    }

    @OnClick(R.id.cashier_fee_button)
    void openButtonClicked() {
        // A record whose status is not 3 sends the request to the presenter. No record, or status
        // 3, hands the record (possibly null) to the Mine view instead.
        if (shopVerifyInfo != null && shopVerifyInfo.status != 3) {
            presenter.applyOpenSwipeCard();
        } else {
            mineView.updateShopVerifyInfo(shopVerifyInfo);
        }
    }

    @OnClick(R.id.cashier_fee_service)
    void servicePhoneClicked() {
        DialogUtil.showDialog(getActivity(),
                (String) null,
                getResources().getString(R.string.wallet_take_phone_service),
                getResources().getString(R.string.confirm),
                getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL only fills the dialer with the number. The resolveActivity
                        // check skips startActivity when no app handles the intent, which would
                        // otherwise throw ActivityNotFoundException.
                        Uri number = Uri.parse("tel:" + getResources().getString(R.string.about_yz_phone_num));
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                        if (callIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivity(callIntent);
                        }
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                },
                true);
    }

    private void subscribeShopVerifyUpdates() {
        subscriptions.add(RxBus.getInstance().observeEvent(UpdateShopVerifyInfo.class).subscribe(new Action1<UpdateShopVerifyInfo>() {
            @Override
            public void call(UpdateShopVerifyInfo updateShopVerifyInfo) {
                presenter.loadShopVerifyInfo();
            }
        }));
    }

    private void updateBottomHint() {
        // Shows the device serial number from AppDelegate.
        mBottomHintTextView.setText(AppDelegate.getInstance().getSerialNumber());
    }

    private void updateTopStatus() {
        // Hidden first so only the failure branch shows it, with the failure reason. Status 3
        // shows success, 2 failure, 1 in progress, and any other value, including 0, shows the
        // initial text parsed as HTML.
        mTopHintTextView.setVisibility(View.GONE);
        if (cashierFee.posCertStatus == 3) {
            mTopImageView.setImageResource(R.mipmap.ic_open_swipecard_success);
            mTopTitleTextView.setText(getString(R.string.open_swipe_card_verify_success));
        } else if (cashierFee.posCertStatus == 2) {
            mTopImageView.setImageResource(R.mipmap.ic_open_swipecard_fail);
            mTopTitleTextView.setText(getString(R.string.open_swipe_card_verify_fail));
            mTopHintTextView.setVisibility(View.VISIBLE);
            mTopHintTextView.setText(cashierFee.failureReason);
        } else if (cashierFee.posCertStatus == 1) {
            mTopImageView.setImageResource(R.mipmap.ic_open_swipecard_ing);
            mTopTitleTextView.setText(getString(R.string.open_swipe_card_verify_doing));
        } else {
            mTopImageView.setImageResource(R.mipmap.ic_open_swipecard_init);
            mTopTitleTextView.setText(Html.fromHtml(getString(R.string.open_swipe_card_verify_init)));
        }
    }

    private void updateCenterStatus() {
        // Resetting clickability and the arrow first means only the last branch, a record with a
        // status other than 0 or 2, makes the row tappable.
        mCenterLayout.setClickable(false);
        mCenterArrowImageView.setVisibility(View.GONE);
        if (shopVerifyInfo == null) {
            mCenterHintTextView.setText(getString(R.string.shop_verify_none));
            // No record: white row, normal and hint text colors, and a gray-bordered hint.
            mCenterLayout.setBackgroundResource(R.color.white);
            mCenterTitleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_normal));
            mCenterHintTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_hint));
            mCenterHintTextView.setBackgroundResource(R.drawable.round_gray_border);
        } else if (shopVerifyInfo.status == 0) {
            // Status 0 fills the success string with the company label for type 2 and the
            // individual label for any other type.
            if (shopVerifyInfo.type == 2) {
                mCenterHintTextView.setText(String.format(getString(R.string.open_swipe_card_shop_status_success), getString(R.string.company)));
            } else {
                mCenterHintTextView.setText(String.format(getString(R.string.open_swipe_card_shop_status_success), getString(R.string.individual)));
            }
            mCenterLayout.setBackgroundResource(R.color.member_card_bg_second);
            mCenterTitleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            mCenterHintTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            // A zero resource removes the bordered background the no-record branch may have set
            // earlier.
            mCenterHintTextView.setBackgroundResource(0);
        } else if (shopVerifyInfo.status == 2) {
            mCenterHintTextView.setText(getString(R.string.open_swipe_card_shop_status_doing));
            mCenterLayout.setBackgroundResource(R.color.theme_positive);
            mCenterTitleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            mCenterHintTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            mCenterHintTextView.setBackgroundResource(0);
        } else {
            mCenterHintTextView.setText(getString(R.string.open_swipe_card_shop_status_fail));
            mCenterArrowImageView.setVisibility(View.VISIBLE);
            mCenterLayout.setClickable(true);
            mCenterLayout.setBackgroundResource(R.color.status_fail_red);
            mCenterTitleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            mCenterHintTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            mCenterHintTextView.setBackgroundResource(0);
        }
        updateTopStatus();
        updateButtonVisibility();
    }

    private void updateButtonVisibility() {
        // For example, posCertStatus 0 with record status 2 shows the button, while record status
        // 3 or any posCertStatus other than 0 hides it.
        if (cashierFee != null) {
            if (cashierFee.posCertStatus == 0
                    && (shopVerifyInfo == null || shopVerifyInfo.status != 3)) {
                mButtonTextView.setVisibility(View.VISIBLE);
            } else {
                mButtonTextView.setVisibility(View.GONE);
            }
        }
    }

}
