/*
 * Builds the customer-facing QR page: newInstance stores the title and code in the arguments.
 * onViewCreated shows the title (empty when null) and turns the code into a bitmap for mQrImg. The
 * code is first read as a Base64 image; when that gives no bitmap it is encoded as QR text, and
 * when encoding fails the image is cleared.
 */
package com.youzan.cashier.sub.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.core.util.QrcodeUtil;
import com.youzan.cashier.sub.R;

/**
 * Shows a QR code for the customer to scan (a member card to take, a recharge to pay) under its
 * title. The code is a Base64 image, or else the text to encode.
 */
public class SubMemberSendFragment extends BaseFragment {
    private static final String ARGS_TITLE = "ARGS_TITLE";
    private static final String ARGS_QR_CODE = "ARGS_QR_CODE";

    ImageView mQrImg;

    public static SubMemberSendFragment newInstance(String title, String qrCode) {
        Bundle args = new Bundle();
        args.putString(ARGS_TITLE, title);
        args.putString(ARGS_QR_CODE, qrCode);
        SubMemberSendFragment fragment = new SubMemberSendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sub_member_send;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String title = getArguments().getString(ARGS_TITLE);
        ((TextView) view.findViewById(R.id.sub_member_send_title)).setText(title == null ? "" : title);
        String qrCode = getArguments().getString(ARGS_QR_CODE);
        // A null or empty code leaves the image as the layout has it.
        if (qrCode == null || qrCode.isEmpty()) {
            return;
        }
        // Decoding comes first, so a code that decodes as a Base64 image is shown as it is rather
        // than encoded again.
        Bitmap bitmap = QrcodeUtil.decodeBase64Bitmap(qrCode);
        if (bitmap == null) {
            try {
                bitmap = QrcodeUtil.createQrBitmap(qrCode);
            } catch (WriterException e) {
                // A null bitmap makes setImageBitmap clear the image.
                bitmap = null;
            }
        }
        mQrImg.setImageBitmap(bitmap);
    }
}
