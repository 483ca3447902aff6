/*
 * Two-step company verification form: an info step with text fields and an address, then a picture
 * step with seven images and a verify code, ending in a submit through CompanyPresenter. When it
 * is opened with a verification whose status is non-zero, that verification's id goes into the
 * request body and its fields and image URLs prefill the form. Each image slot is picked through
 * one PicChooseFragment whose result returns over RxBus; the chosen local file is shown at once
 * and uploaded, and imagePaths holds a value for the slot only after the upload reports one.
 * onSaveClicked validates, copies the inputs into requestBody and submits; onVerified posts
 * ShopVerifySendSuccess and finishes.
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
import com.youzan.cashier.core.rxbus.event.ChoosePicShopVerifyCompany;
import com.youzan.cashier.core.rxbus.event.ShopVerifySendSuccess;
import com.youzan.cashier.core.util.FileUtil;
import com.youzan.cashier.core.widget.area.AddressSelector;
import com.youzan.cashier.core.widget.imageview.HintImageView;
import com.youzan.cashier.shop.R;
import com.youzan.cashier.shop.common.presenter.CompanyPresenter;
import com.youzan.cashier.shop.common.presenter.interfaces.ICompanyContract;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class ShopVerifyCompanyFragment extends BaseFragment
    implements VerifyCodeView.ISendListener, ICompanyContract.ICompanyView {
  RadioButton infoTab;
  RadioButton picTab;
  View infoLayout;
  View picLayout;
  EditText companyNameInput;
  EditText personNameInput;
  EditText idNumberInput;
  EditText licenseNumberInput;
  AddressSelector addressSelector;
  VerifyCodeView verifyCodeView;
  TextView verifyCodeHint;
  /**
   * Seven image slots; index i here matches index i in imagePaths and pendingPaths, and bindViews
   * fills them in that order.
   */
  HintImageView[] hintImages;

  /**
   * Set only when the argument's status is non-zero; fillFromVerifyInfo reads it once.
   */
  private ShopVerifyInfo verifyInfo;

  /**
   * Holds the RxBus subscription; cleared in onDestroyView so picture events stop reaching a
   * destroyed view.
   */
  private CompositeSubscription subscriptions = new CompositeSubscription();
  private ICompanyContract.ICompanyPresenter presenter;

  /**
   * Slot the next chosen picture goes to; the pick methods set it before the chooser opens, and it
   * is read when the RxBus event arrives.
   */
  private int currentImageIndex = 0;
  /**
   * Image value per slot, used for validation and submission: either an existing URL from
   * verifyInfo or an upload result, and null while a new pick is still uploading.
   */
  private String[] imagePaths = new String[7];
  /**
   * Local path being uploaded for each slot, null when there is none; used to drop results of
   * uploads that a newer pick replaced.
   */
  private String[] pendingPaths = new String[7];
  /**
   * Becomes true the first time the picture step is shown; until then the tab buttons do nothing.
   */
  private boolean isPicStep = false;
  /**
   * Reused across submits; its id comes from onCreate and everything else from collectRequestBody.
   */
  private ShopVerifyRequestBody requestBody = new ShopVerifyRequestBody();

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    subscriptions.clear();
  }

  /**
   * Called by verifyCodeView through ISendListener; resetting the presenter is all this fragment
   * does for it.
   */
  @Override
  public void onSendCode() {
    presenter.reset();
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    ShopVerifyInfo shopVerifyInfo = (ShopVerifyInfo) getArguments().getParcelable("ARGS_SHOP_VERIFY_INFO");
    // A status of 0 is treated like no info: the form starts empty and requestBody.id stays unset.
    if (shopVerifyInfo != null && shopVerifyInfo.status != 0) {
      requestBody.id = shopVerifyInfo.id;
      this.verifyInfo = shopVerifyInfo;
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceStatus) {
    super.onViewCreated(view, savedInstanceStatus);
    bindViews(view);
    // Prefill runs right after binding, since it writes into the bound inputs and hintImages.
    fillFromVerifyInfo();

    verifyCodeView.setSendListener(this);
    ShopInfo shopInfo = BaseSharedPreferences.getInstance()
        .getObject("shop_info", ShopInfo.class, new ShopInfo());
    // The stored account is masked by StringUtil.maskAccount before it goes into the
    // verify_code_tip text.
    verifyCodeHint.setText(
        String.format(getString(R.string.verify_code_tip), StringUtil.maskAccount(shopInfo.getYouzanAccount())));
    subscriptions.add(RxBus.getInstance()
        .observeEvent(ChoosePicShopVerifyCompany.class)
        .subscribe(new Action1<ChoosePicShopVerifyCompany>() {
          @Override public void call(ChoosePicShopVerifyCompany busEvent) {
            // Only the first path of each event is used, and it goes to whichever slot
            // currentImageIndex names at that moment.
            onPicChosen(busEvent.getPaths().get(0));
          }
        }));
  }

  /**
   * Used here only to report the send result: true shows send_success, false shows send_fail.
   */
  @Override public void setLoading(boolean isLoading) {
    if (isLoading) {
      ToastUtil.show(R.string.send_success);
    } else {
      ToastUtil.show(R.string.send_fail);
    }
  }

  @Override
  public void showLoading(boolean isLoading) {

  }

  @Override
  protected int getLayoutId() {
    return R.layout.shopverify_fragment_company;
  }

  /**
   * Each pick method records its slot index, then opens the chooser with that slot's example
   * picture and title; the index must be set first because onPicChosen reads it when the result
   * arrives.
   */
  void pickLicense() {
    currentImageIndex = 0;
    uploadPic(R.mipmap.cert_license, getString(R.string.shop_verify_company_upload_license));
  }

  void pickFrontImage() {
    currentImageIndex = 1;
    uploadPic(R.mipmap.cert_identity_front, getString(R.string.shop_verify_company_upload_front));
  }

  void pickBackImage() {
    currentImageIndex = 2;
    uploadPic(R.mipmap.cert_identity_back, getString(R.string.shop_verify_company_upload_back));
  }

  void pickHoldImage() {
    currentImageIndex = 3;
    uploadPic(R.mipmap.cert_identity_hold, getString(R.string.shop_verify_company_upload_hold));
  }

  void pickShopImage() {
    currentImageIndex = 4;
    uploadPic(R.mipmap.cert_outdoor, getString(R.string.shop_verify_individual_shop_shop));
  }

  void pickCashierImage() {
    currentImageIndex = 5;
    uploadPic(R.mipmap.cert_indoor_0, getString(R.string.shop_verify_individual_shop_cashier));
  }

  void pickInnerImage() {
    currentImageIndex = 6;
    uploadPic(R.mipmap.cert_indoor_1, getString(R.string.shop_verify_individual_shop_inner));
  }

  /**
   * Needs an SD card that is present and not full; otherwise it only shows a toast. A chooser
   * still registered under "PicChooseFragment" is removed in the same transaction, so a repeated
   * tap replaces the old chooser instead of stacking another.
   */
  private void uploadPic(int examplePic, String title) {
    if (FileUtil.hasSdcard()) {
      if (!FileUtil.isSdcardFull()) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment previousFragment = getFragmentManager().findFragmentByTag("PicChooseFragment");
        if (previousFragment != null) {
          transaction.remove(previousFragment);
        }

        PicChooseFragment.newInstance(new ChoosePicShopVerifyCompany(), examplePic, title)
            .show(transaction, "PicChooseFragment");
      } else {
        ToastUtil.show(R.string.sdcard_disable);
      }
    } else {
      ToastUtil.show(R.string.sdcard_disable);
    }
  }

  /**
   * Going back to the info step is allowed only after the picture step has been reached once.
   */
  void onInfoTabClicked() {
    if (isPicStep) {
      showInfoTab();
    }
  }

  /**
   * Reaching the picture step by its tab still goes through onNextClicked, so the info checks run
   * again.
   */
  void onPicTabClicked() {
    if (isPicStep) {
      onNextClicked();
    }
  }

  /**
   * Moves to the picture step only when validateInfo returns no message; otherwise its first
   * failing message is shown.
   */
  void onNextClicked() {
    String errorMessage = validateInfo();
    if (!TextUtils.isEmpty(errorMessage)) {
      ToastUtil.show(errorMessage);
    } else {
      showPicTab();
    }
  }

  /**
   * Submits only when every image slot has a value and a code is entered; a slot that is still
   * uploading counts as empty, since onPicChosen nulls its imagePaths entry.
   */
  void onSaveClicked() {
    String errorMessage = validateImages();
    if (!TextUtils.isEmpty(errorMessage)) {
      ToastUtil.show(errorMessage);
    } else {
      collectRequestBody();
      presenter.submit(requestBody);
    }
  }

  /**
   * Returns the first address problem as a message, or null when province, city, district and
   * detail are all non-empty; a null address counts as a missing area.
   */
  public String checkAddress() {
    StoreAddress storeAddress = addressSelector.getAddress();
    if (storeAddress == null || StringUtil.isEmpty(storeAddress.getProvince()) ||
        StringUtil.isEmpty(storeAddress.getCity()) ||
        StringUtil.isEmpty(storeAddress.getDistirct())) {
      return getString(R.string.shop_address_area_null);
    }
    if (StringUtil.isEmpty(storeAddress.getAddressDetail())) {
      return getString(R.string.shop_address_detail_null);
    }
    return null;
  }

  /**
   * Success path from the presenter: ShopVerifySendSuccess is posted before finish so subscribers
   * learn of the new submission.
   */
  @Override
  public void onVerified() {
    ToastUtil.show(R.string.shop_verify_send_success);
    RxBus.getInstance().post(new ShopVerifySendSuccess());
    finish();
  }

  /**
   * Looks up every view by id and wires the clicks; the seven image listeners map slot i to the
   * pick method that sets currentImageIndex to i.
   */
  private void bindViews(View view) {
    infoTab = (RadioButton) view.findViewById(R.id.shop_verify_info);
    picTab = (RadioButton) view.findViewById(R.id.shop_verify_pic);
    infoLayout = view.findViewById(R.id.shop_verify_company_info_layout);
    picLayout = view.findViewById(R.id.shop_verify_company_pic_layout);
    companyNameInput = (EditText) view.findViewById(R.id.shop_verify_company_name_hint);
    personNameInput = (EditText) view.findViewById(R.id.shop_verify_human_hint);
    idNumberInput = (EditText) view.findViewById(R.id.shop_verify_company_card_num_hint);
    licenseNumberInput = (EditText) view.findViewById(R.id.shop_verify_company_card_license_hint);
    addressSelector = (AddressSelector) view.findViewById(R.id.shop_verify_company_address_selector);
    verifyCodeView = (VerifyCodeView) view.findViewById(R.id.shop_verify_verify_code_view);
    verifyCodeHint = (TextView) view.findViewById(R.id.shop_verify_verify_code_hint);
    // 顺序与 imagePaths 的下标一一对应
    hintImages = new HintImageView[]{(HintImageView) view.findViewById(R.id.shop_verify_license_img),
        (HintImageView) view.findViewById(R.id.shop_verify_front_img),
        (HintImageView) view.findViewById(R.id.shop_verify_back_img),
        (HintImageView) view.findViewById(R.id.shop_verify_hold_img),
        (HintImageView) view.findViewById(R.id.shop_verify_shop_img),
        (HintImageView) view.findViewById(R.id.shop_verify_cashier_img),
        (HintImageView) view.findViewById(R.id.shop_verify_inner_img)};
    hintImages[0].setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        pickLicense();
      }
    });
    hintImages[1].setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        pickFrontImage();
      }
    });
    hintImages[2].setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        pickBackImage();
      }
    });
    hintImages[3].setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        pickHoldImage();
      }
    });
    hintImages[4].setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        pickShopImage();
      }
    });
    hintImages[5].setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        pickCashierImage();
      }
    });
    hintImages[6].setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        pickInnerImage();
      }
    });
    infoTab.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onInfoTabClicked();
      }
    });
    picTab.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onPicTabClicked();
      }
    });
    picTab.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onPicTabClicked();
      }
    });
    view.findViewById(R.id.shop_verify_next).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onNextClicked();
      }
    });
    view.findViewById(R.id.shop_verify_save).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onSaveClicked();
      }
    });
  }

  /**
   * Clearing imagePaths first makes the slot fail validation until the new upload finishes, even
   * when it held an older URL. For example, a pick for slot 2 sets pendingPaths[2] to the path,
   * shows the local file, and starts its upload.
   */
  private void onPicChosen(String path) {
    imagePaths[currentImageIndex] = null;
    pendingPaths[currentImageIndex] = path;
    hintImages[currentImageIndex].showImage(path);
    uploadToQiNiu(path, currentImageIndex);
  }

  private void showInfoTab() {
    infoTab.setTextColor(getResources().getColor(R.color.theme_positive));
    picTab.setTextColor(getResources().getColor(R.color.text_normal));
    infoLayout.setVisibility(View.VISIBLE);
    picLayout.setVisibility(View.GONE);
  }

  /**
   * Also sets isPicStep, which unlocks both tab buttons.
   */
  private void showPicTab() {
    infoTab.setTextColor(getResources().getColor(R.color.text_normal));
    picTab.setTextColor(getResources().getColor(R.color.theme_positive));
    infoLayout.setVisibility(View.GONE);
    picLayout.setVisibility(View.VISIBLE);
    isPicStep = true;
  }

  /**
   * Uploads a compressed copy and matches the result back by comparing path with
   * pendingPaths[index]. If the slot was picked again in the meantime, the stale success or
   * failure is ignored. A failure for the current pick only clears the pending entry and leaves
   * imagePaths null, so validation asks for that image again.
   */
  private void uploadToQiNiu(final String path, final int index) {
    if (TextUtils.isEmpty(path)) return;
    QiNiu qiNiu = new QiNiu(path);
    qiNiu.setCompressed(true).upload(1L).subscribe(new Action1<String>() {
      @Override public void call(String s) {
        // 仅当该位置仍是本次上传的图片时才替换为上传结果
        if (path.equals(pendingPaths[index])) {
          imagePaths[index] = s;
          pendingPaths[index] = null;
        }
      }
    }, new Action1<Throwable>() {
      @Override public void call(Throwable throwable) {
        if (path.equals(pendingPaths[index])) {
          pendingPaths[index] = null;
        }
      }
    });
  }

  /**
   * Copies only non-empty values, so blank fields keep the layout's defaults. The address is set
   * only when both areaCode and shopAddress are present. Image URLs go straight into imagePaths,
   * so prefilled slots pass validateImages without a new upload.
   */
  private void fillFromVerifyInfo() {
    if (verifyInfo == null) return;
    if (!TextUtils.isEmpty(verifyInfo.companyName)) {
      companyNameInput.setText(verifyInfo.companyName);
    }
    if (!TextUtils.isEmpty(verifyInfo.idName)) {
      personNameInput.setText(verifyInfo.idName);
    }
    if (!TextUtils.isEmpty(verifyInfo.idNumber)) {
      idNumberInput.setText(verifyInfo.idNumber);
    }
    if (!TextUtils.isEmpty(verifyInfo.licenseNo)) {
      licenseNumberInput.setText(verifyInfo.licenseNo);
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
    if (!TextUtils.isEmpty(verifyInfo.license)) {
      imagePaths[0] = verifyInfo.license;
      hintImages[0].showImage(imagePaths[0]);
    }
    if (!TextUtils.isEmpty(verifyInfo.identityFront)) {
      imagePaths[1] = verifyInfo.identityFront;
      hintImages[1].showImage(imagePaths[1]);
    }
    if (!TextUtils.isEmpty(verifyInfo.identityBack)) {
      imagePaths[2] = verifyInfo.identityBack;
      hintImages[2].showImage(imagePaths[2]);
    }
    if (!TextUtils.isEmpty(verifyInfo.identityHold)) {
      imagePaths[3] = verifyInfo.identityHold;
      hintImages[3].showImage(imagePaths[3]);
    }
    if (!TextUtils.isEmpty(verifyInfo.signboard)) {
      imagePaths[4] = verifyInfo.signboard;
      hintImages[4].showImage(imagePaths[4]);
    }
    if (!TextUtils.isEmpty(verifyInfo.cashierImage)) {
      imagePaths[5] = verifyInfo.cashierImage;
      hintImages[5].showImage(imagePaths[5]);
    }
    if (!TextUtils.isEmpty(verifyInfo.shopImages)) {
      imagePaths[6] = verifyInfo.shopImages;
      hintImages[6].showImage(imagePaths[6]);
    }
  }

  /**
   * Reads the current inputs into requestBody just before submit; images are in slot order, with
   * the license first and the inner image last.
   */
  private void collectRequestBody() {
    requestBody.companyName = companyNameInput.getText().toString();
    requestBody.idName = personNameInput.getText().toString();
    requestBody.idNumber = idNumberInput.getText().toString();
    requestBody.licenseNo = licenseNumberInput.getText().toString();
    requestBody.address = addressSelector.getAddress();
    requestBody.images = imagePaths;
    requestBody.verifyCode = verifyCodeView.getText();
  }

  /**
   * Checks the fields in order and returns only the first failure; the id number must pass
   * StringUtil.isIdCard rather than just be non-empty, and the address is checked last through
   * checkAddress.
   */
  private String validateInfo() {
    String wrongInfo = null;
    if (TextUtils.isEmpty(companyNameInput.getText().toString())) {
      wrongInfo = getString(R.string.shop_verify_company_name_warning);
    } else if (TextUtils.isEmpty(personNameInput.getText().toString())) {
      wrongInfo = getString(R.string.shop_verify_company_human_name_warning);
    } else if (!StringUtil.isIdCard(idNumberInput.getText().toString())) {
      wrongInfo = getString(R.string.shop_verify_company_human_id_num_warning);
    } else if (TextUtils.isEmpty(licenseNumberInput.getText().toString())) {
      wrongInfo = getString(R.string.shop_verify_company_license_num_warning);
    } else {
      wrongInfo = this.checkAddress();
    }
    return wrongInfo;
  }

  /**
   * Checks slots 0 to 6 and then the code, returning the first gap's message, or null when
   * everything is filled.
   */
  private String validateImages() {
    String wrongInfo = null;
    if (TextUtils.isEmpty(imagePaths[0])) {
      wrongInfo = getString(R.string.shop_verify_company_license_warning);
    } else if (TextUtils.isEmpty(imagePaths[1])) {
      wrongInfo = getString(R.string.shop_verify_manual_front_warning);
    } else if (TextUtils.isEmpty(imagePaths[2])) {
      wrongInfo = getString(R.string.shop_verify_manual_back_warning);
    } else if (TextUtils.isEmpty(imagePaths[3])) {
      wrongInfo = getString(R.string.shop_verify_manual_hold_warning);
    } else if (TextUtils.isEmpty(imagePaths[4])) {
      wrongInfo = getString(R.string.shop_verify_company_outside_warning);
    } else if (TextUtils.isEmpty(imagePaths[5])) {
      wrongInfo = getString(R.string.shop_verify_company_cashier_warning);
    } else if (TextUtils.isEmpty(imagePaths[6])) {
      wrongInfo = getString(R.string.shop_verify_company_inner_warning);
    } else if (TextUtils.isEmpty(verifyCodeView.getText())) {
      wrongInfo = getString(R.string.shop_verify_code_warning);
    }
    return wrongInfo;
  }

  @Override
  protected IPresenter createPresenter() {
    // Kept in presenter for submit and reset, and also returned to the base class.
    presenter = new CompanyPresenter();
    presenter.attachView(this);
    return presenter;
  }
}
