/*
 * Runs a two-step form for individual merchant verification. The first panel takes a name, an ID
 * card number and a store address; the second takes six images and a verification code. A pick
 * method records the target slot in currentImageIndex and opens a picture chooser. The chosen path
 * returns through an RxBus event, is shown at once and is uploaded with QiNiu, whose callback
 * stores the returned URL in imagePaths. onNextClick checks the first panel before showing the
 * second, and submit checks the images and code before copying everything into requestBody for the
 * presenter.
 */
package com.youzan.cashier.shop.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.base.widget.item.VerifyCodeView;
import com.youzan.cashier.core.component.PicChooseFragment;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.ShopVerifyInfo;
import com.youzan.cashier.core.http.entity.ShopVerifyRequestBody;
import com.youzan.cashier.core.http.entity.StoreAddress;
import com.youzan.cashier.core.qiniu.QiNiu;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.ChoosePicShopVerifyManual;
import com.youzan.cashier.core.rxbus.event.ShopVerifySendSuccess;
import com.youzan.cashier.core.util.FileUtil;
import com.youzan.cashier.core.widget.area.AddressSelector;
import com.youzan.cashier.core.widget.imageview.HintImageView;
import com.youzan.cashier.shop.R;
import com.youzan.cashier.shop.common.presenter.ManualPresenter;
import com.youzan.cashier.shop.common.presenter.interfaces.IManualContract;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Description: 个人商户认证
 */
public class ShopVerifyIndividualFragment extends BaseFragment
        implements VerifyCodeView.ISendListener, IManualContract.IManualView {

    RadioButton infoRadio;
    RadioButton picRadio;
    View infoLayout;
    View picLayout;
    EditText nameEdit;
    EditText numberEdit;
    VerifyCodeView verifyCodeView;
    TextView verifyCodeHint;
    AddressSelector addressSelector;

    /**
     * Created and attached in createPresenter; submission and the send-code callback both go
     * through it.
     */
    private IManualContract.IManualPresenter presenter;
    /**
     * Holds the chooser-event subscription added in onViewCreated; it is cleared in onDestroyView
     * so picture events stop reaching a destroyed view.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Filled by bindViews in slot order 0 to 5, so an index means the same slot here, in
     * imagePaths and in pendingPaths.
     */
    HintImageView[] imageViews;
    /**
     * Slot chosen by the most recent pick method; onImageSelected writes the chooser result into
     * this slot. For example, tapping the cashier image sets it to 4.
     */
    private int currentImageIndex = 0;
    /**
     * Six image slots, in the same order as imageViews: front, back, hold, outdoor, cashier,
     * indoor. A picked slot stays empty until its upload finishes, then holds the returned URL.
     */
    private String[] imagePaths = new String[6];
    /**
     * The local path most recently picked for each slot, used to match upload results.
     */
    private String[] pendingPaths = new String[6];
    /**
     * Becomes true the first time the image panel is shown and is never reset here. Until then,
     * both tab clicks do nothing.
     */
    private boolean picLayoutShown = false;

    /**
     * id is set from the arguments in onCreate; the other fields are written only by
     * collectRequest, just before submission.
     */
    private ShopVerifyRequestBody requestBody = new ShopVerifyRequestBody();
    /**
     * Record passed in the arguments, or null when none was given; fillFromInfo reads it to
     * prefill the form.
     */
    private ShopVerifyInfo verifyInfo;

    @Override
    public void onCreate(Bundle savedFragmentState) {
        super.onCreate(savedFragmentState);
        // Requires arguments to be set. The record itself may be absent, and then the form starts
        // empty and requestBody.id keeps its default.
        ShopVerifyInfo info = getArguments().getParcelable("ARGS_SHOP_VERIFY_INFO");
        if (info != null) {
            requestBody.id = info.id;
            verifyInfo = info;
        }
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new ManualPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        // Must run after bindViews, because it writes into the bound edit texts, the address
        // selector and imageViews.
        fillFromInfo();

        verifyCodeView.setSendListener(this);

        // Passes a new ShopInfo as the default value, then fills the verification-code hint with
        // the formatted account.
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getObject("shop_info", ShopInfo.class, new ShopInfo());
        verifyCodeHint.setText(String.format(getString(R.string.verify_code_tip),
                StringUtil.formatAccount(shopInfo.getYouzanAccount())));

        subscriptions.add(RxBus.getInstance().observeEvent(ChoosePicShopVerifyManual.class)
                .subscribe(new Action1<ChoosePicShopVerifyManual>() {
                    @Override
                    public void call(ChoosePicShopVerifyManual event) {
                        // Only the first path in the event is used. It goes to whichever slot the
                        // last pick method selected.
                        onImageSelected(event.getPaths().get(0));
                    }
                }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shopverify_fragment_individual;
    }

    /**
     * Each pick method sets the slot index before opening the chooser. The result arrives later
     * through RxBus, and onImageSelected relies on this index to decide which slot it fills.
     */
    void pickFrontImage() {
        currentImageIndex = 0;
        pickPicture(R.mipmap.cert_identity_front, getString(R.string.shop_verify_manual_front_title));
    }

    void pickBackImage() {
        currentImageIndex = 1;
        pickPicture(R.mipmap.cert_identity_front, getString(R.string.shop_verify_manual_back_title));
    }

    void pickHoldImage() {
        currentImageIndex = 2;
        pickPicture(R.mipmap.cert_identity_hold, getString(R.string.shop_verify_manual_hold_title));
    }

    void pickOutdoorImage() {
        currentImageIndex = 3;
        pickPicture(R.mipmap.cert_outdoor, getString(R.string.shop_verify_individual_shop_shop));
    }

    void pickCashierImage() {
        currentImageIndex = 4;
        pickPicture(R.mipmap.cert_cashier, getString(R.string.shop_verify_individual_shop_cashier));
    }

    void pickIndoorImage() {
        currentImageIndex = 5;
        pickPicture(R.mipmap.cert_indoor_2, getString(R.string.shop_verify_individual_shop_inner));
    }

    void onInfoTabClick() {
        if (picLayoutShown) {
            showInfoLayout();
        }
    }

    /**
     * Re-runs the first-panel validation instead of switching directly, so the image panel cannot
     * show invalid info even after it has been reached once.
     */
    void onPicTabClick() {
        if (picLayoutShown) {
            onNextClick();
        }
    }

    /**
     * A null or empty warning means the first panel is valid; otherwise only the first failing
     * message is shown.
     */
    void onNextClick() {
        String warning = validateInfo();
        if (TextUtils.isEmpty(warning)) {
            showPicLayout();
        } else {
            ToastUtil.show(warning);
        }
    }

    /**
     * requestBody is filled and sent only after every image slot and the verify code are present.
     * A slot stays empty while its upload has not finished.
     */
    void submit() {
        String warning = validateImages();
        if (TextUtils.isEmpty(warning)) {
            collectRequest();
            presenter.submitVerify(requestBody);
        } else {
            ToastUtil.show(warning);
        }
    }

    /**
     * Returns the first problem or null. A null address, or an empty province, city or district,
     * gives the area message; only then is the detail line checked. validateInfo calls it as its
     * last check.
     */
    public String checkAddress() {
        StoreAddress address = addressSelector.getAddress();
        if (address == null || StringUtil.isEmpty(address.getProvince())
                || StringUtil.isEmpty(address.getCity()) || StringUtil.isEmpty(address.getDistirct())) {
            return getString(R.string.shop_address_area_null);
        } else if (StringUtil.isEmpty(address.getAddressDetail())) {
            return getString(R.string.shop_address_detail_null);
        } else {
            return null;
        }
    }

    @Override
    public void setLoading(boolean needInit) {
        if (needInit) {
            ToastUtil.show(R.string.send_success);
        } else {
            ToastUtil.show(R.string.send_fail);
        }
    }

    @Override
    public void onSendClick() {
        presenter.reset();
    }

    @Override
    public void showLoading(boolean active) {
    }

    @Override
    public void onVerified() {
        ToastUtil.show(R.string.shop_verify_send_success);
        RxBus.getInstance().post(new ShopVerifySendSuccess());
        finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear, unlike unsubscribe, leaves the composite usable, so a recreated view can add its
        // subscription again.
        subscriptions.clear();
    }

    /**
     * Copies only non-empty fields. The address is rebuilt only when both areaCode and shopAddress
     * are present, and it carries the province, city, area and coordinates along with them.
     */
    private void fillFromInfo() {
        if (verifyInfo != null) {
            if (!TextUtils.isEmpty(verifyInfo.idName)) {
                nameEdit.setText(verifyInfo.idName);
            }

            if (!TextUtils.isEmpty(verifyInfo.idNumber)) {
                numberEdit.setText(verifyInfo.idNumber);
            }

            if (!TextUtils.isEmpty(verifyInfo.areaCode) && !TextUtils.isEmpty(verifyInfo.shopAddress)) {
                StoreAddress address = new StoreAddress();
                address.setAreaCode(verifyInfo.areaCode);
                address.setProvince(verifyInfo.province);
                address.setCity(verifyInfo.city);
                address.setDistirct(verifyInfo.area);
                address.setLat(verifyInfo.lat);
                address.setLng(verifyInfo.lng);
                address.setAddressDetail(verifyInfo.shopAddress);

                addressSelector.setAddress(address);
            }

            // Saved image values go straight into imagePaths, so a prefilled slot already passes
            // validateImages without a new upload.
            if (!TextUtils.isEmpty(verifyInfo.identityFront)) {
                imagePaths[0] = verifyInfo.identityFront;
                imageViews[0].showImage(imagePaths[0]);
            }
            if (!TextUtils.isEmpty(verifyInfo.identityBack)) {
                imagePaths[1] = verifyInfo.identityBack;
                imageViews[1].showImage(imagePaths[1]);
            }

            if (!TextUtils.isEmpty(verifyInfo.identityHold)) {
                imagePaths[2] = verifyInfo.identityHold;
                imageViews[2].showImage(imagePaths[2]);
            }

            if (!TextUtils.isEmpty(verifyInfo.signboard)) {
                imagePaths[3] = verifyInfo.signboard;
                imageViews[3].showImage(imagePaths[3]);
            }

            if (!TextUtils.isEmpty(verifyInfo.cashierImage)) {
                imagePaths[4] = verifyInfo.cashierImage;
                imageViews[4].showImage(imagePaths[4]);
            }

            if (!TextUtils.isEmpty(verifyInfo.shopImages)) {
                imagePaths[5] = verifyInfo.shopImages;
                imageViews[5].showImage(imagePaths[5]);
            }
        }
    }

    private void pickPicture(int resId, String desc) {
        // Stops before opening the chooser when external storage is unavailable or full.
        if (!FileUtil.isSdcardAvailable() || FileUtil.isSdcardFull()) {
            ToastUtil.show(R.string.sdcard_disable);
            return;
        }

        // Drop any picker dialog that is still attached before showing a new one
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment fragment = getFragmentManager().findFragmentByTag("PicChooseFragment");
        if (fragment != null) {
            ft.remove(fragment);
        }

        // The chooser receives a ChoosePicShopVerifyManual, the event type subscribed to in
        // onViewCreated, with the placeholder image and title for this slot.
        PicChooseFragment picChooseFragment = PicChooseFragment.newInstance(
                new ChoosePicShopVerifyManual(), resId, desc);
        picChooseFragment.show(ft, "PicChooseFragment");
    }

    private void onImageSelected(String path) {
        // Shows the local file at once; the slot stays empty until the upload completes.
        pendingPaths[currentImageIndex] = path;
        // Clearing the slot makes validateImages report it as missing until this upload's callback
        // arrives, even if it held a URL before.
        imagePaths[currentImageIndex] = null;
        imageViews[currentImageIndex].showImage(path);

        // The index is passed by value, so a later pick that changes currentImageIndex cannot
        // redirect this upload's result.
        uploadPicture(path, currentImageIndex);
    }

    /**
     * An empty path starts no upload. Only the success value, the uploaded URL, is handled; until
     * it arrives the slot stays empty and submit is blocked.
     */
    private void uploadPicture(final String path, final int index) {
        if (!TextUtils.isEmpty(path)) {
            new QiNiu(path)
                    .setCompress(true)
                    .setMaxSize(1L)
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String url) {
                            // Only record the URL if the slot was not picked again meanwhile
                            if (path.equals(pendingPaths[index])) {
                                // Example: slot 3 picks file A and then file B. When A's URL
                                // arrives, pendingPaths[3] is B, so that URL is dropped and only
                                // B's URL is kept.
                                imagePaths[index] = url;
                            }
                        }
                    });

        }
    }


    /**
     * Highlights the picture tab by text colour. Only this method sets picLayoutShown;
     * showInfoLayout leaves it true.
     */
    private void showPicLayout() {
        infoRadio.setTextColor(getResources().getColor(R.color.text_normal));
        picRadio.setTextColor(getResources().getColor(R.color.theme_positive));
        infoLayout.setVisibility(View.GONE);
        picLayout.setVisibility(View.VISIBLE);
        picLayoutShown = true;
    }

    private void showInfoLayout() {
        infoRadio.setTextColor(getResources().getColor(R.color.theme_positive));
        picRadio.setTextColor(getResources().getColor(R.color.text_normal));
        infoLayout.setVisibility(View.VISIBLE);
        picLayout.setVisibility(View.GONE);
    }

    /**
     * Checks in a fixed order: a non-empty name, an ID number that passes StringUtil.isIdCard,
     * then the address. It returns the first failing message, or null.
     */
    private String validateInfo() {
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            return getString(R.string.shop_verify_name_warning);
        } else if (!StringUtil.isIdCard(numberEdit.getText().toString())) {
            return getString(R.string.shop_verify_card_warning);
        } else {
            return checkAddress();
        }
    }

    /**
     * Checks slots 0 to 5 in order, then the code, and reports only the first gap. For example,
     * with slots 0 and 4 empty only the front-image warning is returned.
     */
    private String validateImages() {
        String warning = null;
        if (TextUtils.isEmpty(imagePaths[0])) {
            warning = getString(R.string.shop_verify_manual_front_warning);
        } else if (TextUtils.isEmpty(imagePaths[1])) {
            warning = getString(R.string.shop_verify_manual_back_warning);
        } else if (TextUtils.isEmpty(imagePaths[2])) {
            warning = getString(R.string.shop_verify_manual_hold_warning);
        } else if (TextUtils.isEmpty(imagePaths[3])) {
            warning = getString(R.string.shop_verify_company_outside_warning);
        } else if (TextUtils.isEmpty(imagePaths[4])) {
            warning = getString(R.string.shop_verify_company_cashier_warning);
        } else if (TextUtils.isEmpty(imagePaths[5])) {
            warning = getString(R.string.shop_verify_company_inner_warning);
        } else if (TextUtils.isEmpty(verifyCodeView.getText())) {
            warning = getString(R.string.shop_verify_code_warning);
        }

        return warning;
    }

    private void collectRequest() {
        // requestBody.id is not touched here; it keeps the value set in onCreate.
        requestBody.idName = nameEdit.getText().toString();
        requestBody.idNumber = numberEdit.getText().toString();
        requestBody.address = addressSelector.getAddress();
        // The request takes the array itself, so it holds whatever URLs the slots contain
        // at this moment.
        requestBody.images = imagePaths;
        requestBody.verifyCode = verifyCodeView.getText();
    }

    private void bindViews(View view) {
        infoRadio = (RadioButton) view.findViewById(R.id.shop_verify_info);
        picRadio = (RadioButton) view.findViewById(R.id.shop_verify_pic);
        infoLayout = view.findViewById(R.id.shop_verify_individual_info_layout);
        picLayout = view.findViewById(R.id.shop_verify_individual_pic_layout);
        nameEdit = (EditText) view.findViewById(R.id.shop_verify_name_hint);
        numberEdit = (EditText) view.findViewById(R.id.shop_verify_num_hint);
        verifyCodeView = (VerifyCodeView) view.findViewById(R.id.shop_verify_individual_verify_code_view);
        verifyCodeHint = (TextView) view.findViewById(R.id.shop_verify_verify_code_hint);
        addressSelector = (AddressSelector) view.findViewById(R.id.shop_verify_individual_address_selector);

        // The order of this array defines the slot indices used by the pick methods, fillFromInfo
        // and validateImages.
        imageViews = new HintImageView[]{
                ((HintImageView) view.findViewById(R.id.shop_verify_front_img)),
                ((HintImageView) view.findViewById(R.id.shop_verify_back_img)),
                ((HintImageView) view.findViewById(R.id.shop_verify_hold_img)),
                ((HintImageView) view.findViewById(R.id.shop_verify_shop_img)),
                ((HintImageView) view.findViewById(R.id.shop_verify_cashier_img)),
                ((HintImageView) view.findViewById(R.id.shop_verify_inner_img)),
        };

        imageViews[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickFrontImage();
            }
        });

        imageViews[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickBackImage();
            }
        });

        imageViews[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickHoldImage();
            }
        });

        imageViews[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickOutdoorImage();
            }
        });

        imageViews[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickCashierImage();
            }
        });

        imageViews[5].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickIndoorImage();
            }
        });

        // Tab clicks only act once the image panel has been shown; see onInfoTabClick and
        // onPicTabClick.
        infoRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInfoTabClick();
            }
        });

        picRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPicTabClick();
            }
        });

        picRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPicTabClick();
            }
        });

        // Next validates the first panel; save runs the full image and code check, then submits.
        view.findViewById(R.id.shop_verify_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClick();
            }
        });

        view.findViewById(R.id.shop_verify_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }
}
