/*
 * Dialog that shows the shop's QR code and lets the user invite a cashier by phone. onCreate
 * builds and attaches an AddCashierPresenter. onCreateDialog inflates the layout, binds the QR
 * image and phone field, and starts the QR request. The send button checks the number before
 * asking the presenter to invite; results return through the view callbacks, and onDestroyView
 * releases the presenter, cancelling pending requests.
 */
package com.youzan.cashier.cashier.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.cashier.R;
import com.youzan.cashier.cashier.common.presenter.AddCashierPresenter;
import com.youzan.cashier.cashier.common.presenter.interfaces.IAddCashierContract;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.util.QrcodeUtil;

public class AddCashierDialogFragment extends DialogFragment implements View.OnClickListener, IAddCashierContract.IAddCashierView {

    public static final String TAG = AddCashierDialogFragment.class.getSimpleName();

    private IAddCashierContract.IAddCashierPresenter presenter;

    private EditText phoneEditText;
    private ImageView qrImageView;

    public static AddCashierDialogFragment newInstance() {
        return new AddCashierDialogFragment();
    }

    /**
     * Checks run in order and stop at the first failure, each showing its own toast: empty input,
     * then a failed mobile-number check, then a match with the account held in the stored shop
     * info.
     */
    private boolean validatePhone() {
        String phone = phoneEditText.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(R.string.member_customer_register_phone);
            return false;
        }
        if (!StringUtil.isMobilePhone(phone)) {
            ToastUtil.show(R.string.login_cellphone_error);
            return false;
        }

        // Shop info is read from shared preferences under "shop_info", with a blank ShopInfo when
        // absent. phone.equals returns false for a null account, so only a stored account equal to
        // the typed number blocks the invite.
        ShopInfo info = BaseSharedPreferences.getInstance().getObject(
                "shop_info", ShopInfo.class, new ShopInfo());
        if (phone.equals(info.getYouzanAccount())) {
            ToastUtil.show(R.string.cashier_cannot_invitation_yourself_be_cashier);
            // The field is cleared only in the self-invite case; the other failures keep the text
            // for editing.
            phoneEditText.setText("");
            return false;
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing here cancels in-flight requests so their callbacks no longer reach this
        // dialog.
        presenter.release();
    }

    @Override
    public void onInviteSuccess() {
        // Clearing the field readies it for the next invitation.
        phoneEditText.setText("");
        ToastUtil.show(R.string.cashier_invitation_phone_success_hint);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new AddCashierPresenter();
        presenter.attachView(this);
    }

    @Override
    public void showQrCode(String qrCode) {
        // The string is treated as base64 image data; an empty value, or one that decodes to no
        // bitmap, shows the error image instead.
        if (TextUtils.isEmpty(qrCode)) {
            qrImageView.setImageResource(R.mipmap.image_error);
        } else {
            Bitmap bitmap = QrcodeUtil.decodeBase64Bitmap(qrCode);
            if (bitmap == null) {
                qrImageView.setImageResource(R.mipmap.image_error);
            } else {
                qrImageView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // A null root is used because the view is handed to the AlertDialog builder, not attached
        // to a parent.
        View contentView = inflater.inflate(R.layout.layout_add_cashier, null);

        qrImageView = (ImageView) contentView.findViewById(R.id.ivQrCode);
        phoneEditText = (EditText) contentView.findViewById(R.id.etCashierPhone);
        contentView.findViewById(R.id.tvSendBtn).setOnClickListener(this);

        builder.setView(contentView);
        AlertDialog dialog = builder.create();

        // The request starts only after qrImageView is bound, since showQrCode writes to it; 250
        // matches the presenter's fallback size.
        presenter.loadQrCode(250);

        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the send button registers this listener.
        if (v.getId() == R.id.tvSendBtn) {
            if (validatePhone()) {
                presenter.inviteByPhone(phoneEditText.getText().toString());
            }
        }
    }
}
