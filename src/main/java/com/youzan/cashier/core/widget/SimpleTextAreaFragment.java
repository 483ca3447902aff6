/*
 * Hosts a multi-line text box with a remaining-character counter, a save button and a close
 * button. Subclasses supply the title and starting text by overriding getTitleText and
 * getInitialText; save hands the current text to ISimpleTextAreaListener.onSave and close calls
 * onClose. onViewCreated binds the views first, because the length limit, counter and starting
 * text are all applied to them.
 */
package com.youzan.cashier.core.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.widget.ExcludeEmojiEditText;
import com.youzan.cashier.core.R;

/**
 * 封装了一个多行文本输入框的Fragment
 */
public class SimpleTextAreaFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_simple_text_area;
    }

    /**
     * An empty return leaves the layout's own title text in place; the same holds for
     * getInitialText and the input box.
     */
    protected String getTitleText() {
        return "";
    }

    protected String getInitialText() {
        return "";
    }

    ExcludeEmojiEditText editInput;
    TextView counterView;

    private ISimpleTextAreaListener listener;
    /**
     * Caps the input length and drives the counter; a value of zero or less turns off both.
     */
    private int maxLength = 300;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
        if (!TextUtils.isEmpty(getTitleText())) {
            TextView titleTextView = (TextView) view.findViewById(R.id.change_title);
            titleTextView.setText(getTitleText());
        }
        if (maxLength > 0) {
            editInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            // The counter shows characters left, so with 280 typed it reads 20.
            counterView.setText(String.valueOf(maxLength - editInput.getText().length()));
        }
        if (!TextUtils.isEmpty(getInitialText())) {
            editInput.setText(getInitialText());
            // Puts the cursor after the filled-in text.
            editInput.setSelection(editInput.length());
        }
    }

    private void bindViews(View view) {
        editInput = (ExcludeEmojiEditText) view.findViewById(R.id.edit_input);
        counterView = (TextView) view.findViewById(R.id.input_counter);
        view.findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifySave();
            }
        });
        view.findViewById(R.id.bt_close_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyClose();
            }
        });
        // A click on the input box refreshes the counter through updateCounter.
        view.findViewById(R.id.edit_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateCounter();
            }
        });
    }

    public void setListener(ISimpleTextAreaListener listener) {
        this.listener = listener;
    }


    void notifySave() {
        // Without a listener the save and close clicks are ignored.
        if (listener != null) {
            listener.onSave(editInput.getText().toString());
        }
    }

    void notifyClose() {
        if (listener != null) {
            listener.onClose();
        }
    }

    void updateCounter() {
        if (maxLength > 0) {
            counterView.setText(String.valueOf(maxLength - editInput.getText().length()));
        }
    }

    public interface ISimpleTextAreaListener {
        void onSave(String input);

        void onClose();
    }
}
