/*
 * Defines a dialog with a title, tip text, an edit box and two buttons, whose fields ButterKnife
 * fills from the ids in the annotations. Each button click reads the edit box text and hands it
 * with the dialog to its OnEditDialogBtnClickListener. mEditText is package-visible so
 * KeyboardShowTask can focus it and open the soft keyboard.
 */
package com.youzan.cashier.core.widget;

import android.app.Dialog;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.cashier.base.widget.ExcludeEmojiEditText;
import com.youzan.cashierhd.R;

import java.util.EventListener;

/**
 * 用作单行编辑框，带有自定义文本的dialog
 */

public class SimpleEditTextDialog extends Dialog{
    @BindView(R.id.tv_add_coupon_title)
    TextView mTipTextView;
    @BindView(R.id.title)
    TextView mTitleTextView;
    @BindView(R.id.edit_add_coupon)
    TextView mCancelButton;
    @BindView(R.id.btn_add_coupon_cancel)
    TextView mSureButton;

    @BindView(R.id.progress)
    ExcludeEmojiEditText mEditText;

    private SimpleEditTextDialog.OnEditDialogBtnClickListener positiveListener;
    private SimpleEditTextDialog.OnEditDialogBtnClickListener cancelListener;

    public interface OnEditDialogBtnClickListener extends EventListener {
        void onEditConfirmed(SimpleEditTextDialog dialog, String file);
    }

    protected SimpleEditTextDialog() {
        super(null);
    }

    @OnClick(R.id.edit_add_coupon)
    void cancelBtnClick() {
        // With a cancel listener the dialog stays open and the listener gets the text; only
        // without one does the dialog dismiss itself.
        if (cancelListener != null) {
            cancelListener.onEditConfirmed(this,mEditText.getText().toString());
        }
        else {
            dismiss();
        }
    }

    @OnClick(R.id.btn_add_coupon_cancel)
    void positiveBtnClick() {
        // With no positive listener this click does nothing.
        if (positiveListener != null) {
            positiveListener.onEditConfirmed(this,mEditText.getText().toString());
        }
    }
}
