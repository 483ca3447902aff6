/*
 * Builds an AlertDialog titled with the card's name and showing a QR image of its take URL.
 * newInstance stores the card in the arguments and onCreateDialog reads it back, so the fragment
 * has to be created through newInstance for getArguments() to be set.
 */
package com.youzan.cashier.member.common.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.ImageView;

import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.util.QrcodeUtil;
import com.youzan.cashier.member.R;

/** Shows the QR code of a card's take-card link, for a customer to scan and take the card. */
public class SendMCDialogFragment extends DialogFragment {

    public static SendMCDialogFragment newInstance(MemberCardAddEntity card) {
        SendMCDialogFragment fragment = new SendMCDialogFragment();
        Bundle args = new Bundle();
        // This key has to match the one read in onCreateDialog.
        args.putParcelable("member_card_detail", card);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MemberCardAddEntity card = getArguments().getParcelable("member_card_detail");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(card == null ? null : card.name)
                .setPositiveButton(R.string.positive, null);
        // A null card, or a null or empty takeUrl, skips the QR and shows the no-link message
        // instead.
        if (card != null && card.takeUrl != null && !card.takeUrl.isEmpty()) {
            try {
                ImageView qr = new ImageView(getActivity());
                qr.setImageBitmap(QrcodeUtil.createQrBitmap(card.takeUrl));
                builder.setView(qr);
            } catch (Exception badLink) {
                builder.setMessage(card.takeUrl);
            }
        } else {
            builder.setMessage(R.string.member_card_no_take_url);
        }
        return builder.create();
    }
}
