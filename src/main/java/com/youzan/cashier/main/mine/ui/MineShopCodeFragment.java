/*
 * Shows the shop's avatar, name and payment QR code, and lets the user save the code to storage or
 * open a web page. onViewCreated reads ShopInfo from shared preferences under "shop_info" for the
 * avatar and name. It also fetches the QR code from RemoteApi, whose onNext decodes the Base64
 * image into qrBitmap. The save button needs a decoded bitmap and the storage permission. It saves
 * at once if the permission is already held, otherwise it requests it with code 11020, and the
 * results come back through ZanPermissions. A denial may lead to a rationale or a warning dialog.
 */
package com.youzan.cashier.main.mine.ui;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.QrCode;
import com.youzan.cashier.core.util.FileUtil;
import com.youzan.cashier.core.util.QrcodeUtil;
import com.youzan.cashier.core.web.ZanWebViewActivity;
import com.youzan.cashier.main.R;
import com.youzan.cashier.main.RemoteApi;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;
import com.youzan.mobile.zanpermissions.AfterPermissionGranted;
import com.youzan.mobile.zanpermissions.PermissionCallbacks;
import com.youzan.mobile.zanpermissions.RationaleCallbacks;
import com.youzan.mobile.zanpermissions.ZanPermissions;
import com.youzan.yzimg.YzImgView;

import java.util.List;

public class MineShopCodeFragment extends BaseFragment implements PermissionCallbacks {
  @BindView(R.id.shop_img) YzImgView mShopIconYzImgView;
  @BindView(R.id.shop_name) TextView mShopNameTextView;
  @BindView(R.id.shop_code) ImageView mShopCodeImgView;

  /**
   * Null until the fetched code decodes, and also null after a failed decode or after
   * onDestroyView. saveClicked checks it first.
   */
  private Bitmap qrBitmap;

  private void showQrCode(String codeCode){
    // A null result means decoding failed, and the error image is shown instead.
    qrBitmap = QrcodeUtil.decodeBase64Bitmap(codeCode);
    if(qrBitmap == null){
      mShopCodeImgView.setImageResource(R.mipmap.image_error);
    }else{
      mShopCodeImgView.setImageBitmap(qrBitmap);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops the bitmap with the view, so a save before the next fetch completes shows the failure
    // toast.
    qrBitmap = null;
  }

  /**
   * Tagged with the same request code, 11020, that saveClicked uses to request the storage
   * permission.
   */
  @AfterPermissionGranted(11020)
  private void saveQrCode(){
    // Writes qrBitmap under the fixed names given, then always shows the saved toast. Nothing here
    // checks whether the write succeeded.
    FileUtil.saveBitmap(getContext(), qrBitmap, "examplecashier", "ShopQrcode");
    ToastUtil.show(R.string.table_card_save_tips);
  }

  @OnClick(R.id.iv_close)
  void close(){
    finish();
  }

  @OnClick(R.id.shop_btn_save)
  void saveClicked(){
    // Covers a tap before the fetch returns and a failed decode.
    if(qrBitmap == null){
      ToastUtil.show(R.string.table_card_save_fail);
      return;
    }
    // The permission check and the request use the same single permission string.
    if (ZanPermissions.hasPermissions(getContext(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {//已有权限
      saveQrCode();
    } else {//申请权限
      ZanPermissions.requestPermissions(this, 11020, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
    }
  }
  /**
   * Opens ZanWebViewActivity on a fixed page address passed under the "WEB_VIEW_URL" key.
   */
  @OnClick(R.id.shop_btn_buy)
  void buyClicked(){
    Bundle bundle = new Bundle();
    bundle.putString("WEB_VIEW_URL", "https://h5.store.example/v2/feature/5fa40plb");
    launchActivity(ZanWebViewActivity.class, bundle);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Passes the system result to ZanPermissions, which calls back this fragment's granted or
    // denied methods.
    ZanPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  /**
   * Left empty, so a grant does not save from here.
   */
  @Override
  public void onPermissionsGranted(int requestCode, List<String> perms) {

  }

  @Override
  public void onPermissionsDenied(int requestCode, List<String> perms) {
    // Returns whether the denial is permanent. The rationale callbacks do nothing either way.
    boolean userforever = ZanPermissions.checkDeniedPermissionsNeverAskAgain(this, getString(R.string.permission_denied_notice,
            getString(R.string.app_name)),
            R.string.permission_setting,
            R.string.cancel,
            perms, new RationaleCallbacks() {
              @Override
              public void onRationaleAccepted() {
              }

              @Override
              public void onRationaleDenied() {
              }
            });
    // For a denial that is not permanent, shows a warning dialog whose single button only closes
    // it.
    if (!userforever) {
      DialogUtil.showDialog(getActivity(), "", getString(R.string.permission_warning_message, getString(R.string.app_name)),
              getString(R.string.positive), null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
              }, null, false);
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // An empty ShopInfo is used when nothing is stored, so the name and avatar may be blank.
    ShopInfo info = BaseSharedPreferences.getInstance().get("shop_info", ShopInfo.class, new ShopInfo());
    // The fetch is asynchronous, so the QR image and qrBitmap are filled only when onNext runs.
    RemoteApi.getInstance().fetchShopQrCode(new NetProgressSubscriber<QrCode>(getContext()) {
      @Override
      public void onNext(QrCode qrCode) {
        showQrCode(qrCode.getCode());
      }
    });
    mShopIconYzImgView.load(info.getAvatar());
    mShopNameTextView.setText(info.getShopName());
  }

  @Override
  protected int getLayoutId() {
    return R.layout.mine_fragment_shop_code;
  }
}
