/*
 * Shows one table card, fetched by the code in the "TABLE_CARD_CODE" argument, and lets the user
 * rename it, save its QR image and open its bills. A proxy wraps a detail presenter and an edit
 * presenter, and this fragment serves as the view for both. showTableCard stores the card and
 * decodes its base64 image into qrCodeBitmap; the save and rename actions read that shared state.
 * The save button checks the bitmap, then write-storage permission, and only then composes and
 * writes the image. After a rename, showEditError updates the alias and posts a
 * TableCardChangeEvent so that TableCardListFragment can replace its copy of the card.
 */
package com.youzan.cashier.tablecard.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.component.TextInputDialogFragment;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.BillSearchFilter;
import com.youzan.cashier.core.http.entity.TableCard;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.TableCardChangeEvent;
import com.youzan.cashier.core.util.FileUtil;
import com.youzan.cashier.core.util.ImageUtil;
import com.youzan.cashier.core.util.QrcodeUtil;
import com.youzan.cashier.tablecard.R;
import com.youzan.cashier.tablecard.common.presenter.TableCardDetailPresenter;
import com.youzan.cashier.tablecard.common.presenter.TableCardEditPresenter;
import com.youzan.cashier.tablecard.common.presenter.interfaces.ITableCardContract;
import com.youzan.cashier.tablecard.presenter.TableCardDetailPresenterProxy;
import com.youzan.mobile.zanpermissions.AfterPermissionGranted;
import com.youzan.mobile.zanpermissions.PermissionCallbacks;
import com.youzan.mobile.zanpermissions.RationaleCallbacks;
import com.youzan.mobile.zanpermissions.ZanPermissions;
import com.youzan.router.Navigator;

import java.util.List;

public class TableCardDetailFragment extends BaseFragment implements ITableCardContract.ITableCardDetailView,
        ITableCardContract.ITableCardEditView, PermissionCallbacks {
    @BindView(R.id.table_card_img) ImageView mTableCardImgView;
    @BindView(R.id.shop_btn_save) TextView mSaveQCodeButton;
    @BindView(R.id.name) TextView mTableCardNameView;

    /**
     * Created in createPresenter. Every later call here, such as loadDetail and updateTableCard,
     * goes through this one proxy.
     */
    private TableCardDetailPresenterProxy presenter;
    /**
     * Null until showTableCard decodes an image, and null again if decoding fails. save() relies
     * on this to refuse saving.
     */
    private Bitmap qrCodeBitmap;
    /**
     * Null until the presenter delivers a card. Every action that needs the card code returns
     * early while this is null.
     */
    @Nullable private TableCard tableCard;

    @Override
    public int getLayoutId() {
        return R.layout.tablecard_activity;
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new TableCardDetailPresenterProxy(new TableCardDetailPresenter(),
                new TableCardEditPresenter());
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void setLoading(boolean loading) {}

    @Override
    public void loadCardDetail(Bundle savedInstanceState) {
        presenter.loadDetail(getArguments().getString("TABLE_CARD_CODE"));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout tableCard = (LinearLayout) view.findViewById(R.id.ll_table_card);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tableCard.getLayoutParams();
        // The card area takes three fifths of the screen height.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        // With a 1920-pixel display height, the card area becomes 1920 * 3 / 5 = 1152 pixels. The
        // multiplication happens before the integer division.
        layoutParams.height = height * 3 / 5;
        tableCard.setLayoutParams(layoutParams);
        // Requests the card again with the same argument that loadCardDetail uses. The result
        // comes back through showTableCard.
        presenter.loadDetail(getArguments().getString("TABLE_CARD_CODE"));
    }

    @Override
    public void clearDetail() {}

    @Override
    public void showTableCard(TableCard tableCard) {
        // A null card leaves the previous card, name and image on screen.
        if (tableCard != null) {
            this.tableCard = tableCard;
            mTableCardNameView.setText(this.tableCard.alias);
            // If the decode returns null, a fallback error image is shown. qrCodeBitmap stays
            // null, so a later save only shows the failure toast.
            qrCodeBitmap = QrcodeUtil.decodeBase64Bitmap(tableCard.base64logoImage);
            if (qrCodeBitmap == null) {
                mTableCardImgView.setImageResource(R.mipmap.image_error);
            } else {
                mTableCardImgView.setImageBitmap(qrCodeBitmap);
            }
        }
    }

    @Override
    public void showEditError(String name) {
        // Changes only the local copy's alias. The posted event hands that same object to
        // subscribers, and TableCardListFragment swaps it into its list by matching code.
        if (tableCard != null) {
            this.tableCard.alias = name;
            mTableCardNameView.setText(this.tableCard.alias);
            RxBus.getInstance().post(new TableCardChangeEvent(this.tableCard));
        }
    }

    @OnClick(R.id.shop_btn_save)
    void save() {
        // Covers both cases: no card loaded yet and an image that failed to decode.
        if (qrCodeBitmap == null) {
            ToastUtil.show(R.string.table_card_save_fail);
        } else if (ZanPermissions.hasPermissions(getContext(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
            saveCardImage();
        } else {
            // The request code 11020 matches the value in the annotation on saveCardImage, which
            // ties a grant for this request to that method.
            ZanPermissions.requestPermissions(this, 11020, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
        }
    }

    // Draws the scaled QR code onto the print background and saves the result.
    @AfterPermissionGranted(11020)
    private void saveCardImage() {
        if (tableCard != null) {
            // The scaled bitmap replaces qrCodeBitmap, so a later save rescales the already
            // 900x900 image.
            qrCodeBitmap = Bitmap.createScaledBitmap(qrCodeBitmap, 900, 900, true);
            Bitmap backgroundBitmap = FileUtil.loadBitmap("bg_table_card_print.jpg");
            Bitmap bitmap = ImageUtil.mergeBitmap(backgroundBitmap, qrCodeBitmap, 300, 800);
            // The file name is built from the card code. For example, a code "A12" gives
            // "TableCard_A12" under "shopcashier".
            FileUtil.saveBitmap(getContext(), bitmap, "shopcashier", "TableCard_" + tableCard.code);
            ToastUtil.show(R.string.table_card_save_tips);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Hands the system result to ZanPermissions, with this fragment as the callbacks. This is
        // the path by which onPermissionsDenied is reached.
        ZanPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {}

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The warning dialog below appears only when this check returns false. Its single button's
        // listener does nothing beyond what the dialog does by default.
        if (!ZanPermissions.checkDeniedPermissionsNeverAskAgain(this, getString(R.string.permission_denied_notice,
                getString(R.string.app_name)), R.string.permission_setting, R.string.cancel,
                perms, new RationaleCallbacks() {
                    @Override
                    public void onRationaleAccepted() {

                    }

                    @Override
                    public void onRationaleDenied() {

                    }
                })) {
            DialogUtil.showDialog(getContext(), "", getString(R.string.permission_warning_message, getString(R.string.app_name)),
                    getString(R.string.positive), null,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }, null, false);
        }
    }

    @OnClick(R.id.name)
    void editName() {
        TextInputDialogFragment tableNameDialog = TextInputDialogFragment.newInstance(
                getString(R.string.table_card_add_alias_title),
                getString(R.string.table_card_add_alias_empty_error),
                getString(R.string.cancel), getString(R.string.positive_edit));
        tableNameDialog.setTextInputListener(new TextInputDialogFragment.TextInputListener() {

            @Override
            public boolean onConfirm(String name) {
                // An empty name or a missing card sends no update and returns false. A valid name
                // calls updateTableCard with the card's code, and the alias shown on screen
                // changes only when the presenter later calls showEditError.
                if (!TextUtils.isEmpty(name) && tableCard != null) {
                    presenter.updateTableCard(tableCard.code, name);
                    return true;
                }
                return false;
            }

            @Override
            public void onCancel() {
                //cancel
            }
        });
        tableNameDialog.show(getFragmentManager(), "dialog");
    }

    @Override
    public void onEditSuccess() {

    }

    @OnClick(R.id.bill_list)
    void billList() {
        // Before a card is loaded, the click does nothing.
        if (tableCard != null) {
            // The filter carries only this card's code, so the bill list is narrowed to bills of
            // this card.
            BillSearchFilter billSearchFilter = new BillSearchFilter();
            billSearchFilter.tableCardCode = tableCard.code;
            Bundle bundle = new Bundle();
            bundle.putParcelable("ARGS_SEARCH_FILTER", billSearchFilter);
            bundle.putBoolean("ARGS_SEARCH_SHOW_FILTER_MENU", false);
            bundle.putBoolean("ARGS_SEARCH_HIDE_CLEAR_BUTTON", true);
            new Navigator.Builder(getActivity())
                    .setExtras(bundle)
                    .build()
                    .navigate("//bill/list");
        }
    }
}
