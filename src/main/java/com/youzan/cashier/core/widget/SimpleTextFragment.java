/*
 * Hosts a single-line ClearableEditText whose input is checked by an optional pattern rule and
 * capped in length, with save and close buttons reporting to ISimpleTextListener. Subclasses can
 * replace the title, starting text, rule and limit by overriding the protected getters.
 * onViewCreated installs the filters before filling in the starting text, so that text goes
 * through the same checks as typed input.
 */
package com.youzan.cashier.core.widget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.base.widget.ClearableEditText;
import com.youzan.cashier.core.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 封装了一个单行文本输入框的Fragment
 */
public class SimpleTextFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_simple_text;
    }

    protected String getInitialText() {
        return initialText;
    }

    /**
     * Returning null drops the pattern check and leaves only the length filter; the default pairs
     * namePattern with the warning string shown when input is rejected.
     */
    @Nullable
    protected Pair<Pattern, String> getValidationRule() {
        return new Pair<>(namePattern,
                getString(R.string.personal_shop_name_change_warning));
    }

    @NonNull
    protected int getMaxLength() {
        return maxLength;
    }

    protected String getTitleText() {
        return "";
    }

    private ISimpleTextListener listener;
    private Pattern namePattern = Pattern.compile("^[\\u4e00-\\u9fa5_a-zA-Z0-9]+$");

    protected ClearableEditText editText;
    protected TextView hintView;
    private String initialText = "";
    /**
     * Default limit of 15 characters, read through getMaxLength.
     */
    private int maxLength = 15;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        editText = (ClearableEditText) view.findViewById(R.id.simple_editText);
        hintView = (TextView) view.findViewById(R.id.simple_editText_hint);

        view.findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSave(editText.getText().toString());
                }
            }
        });
        if (!TextUtils.isEmpty(getTitleText())) {
            TextView titleTextView = (TextView) view.findViewById(R.id.change_title);
            titleTextView.setText(getTitleText());
        }
        view.findViewById(R.id.iv_close_detail).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        final Pair<Pattern, String> rule = getValidationRule();
        if (rule != null) {
            // Filters run in array order, so the pattern check sees each insertion before the
            // length filter trims it.
            editText.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                           int dstart, int dend) {
                    // source is only the inserted chunk, not the whole text, so each keystroke or
                    // paste is checked on its own: typing "a" passes, while pasting "a b" fails on
                    // the space.
                    Matcher matcher = rule.first.matcher(source);
                    // An empty source, as on deletion, is let through; on a mismatch the toast
                    // shows and returning "" discards the whole inserted chunk.
                    if (!source.equals("") && !matcher.matches()) {
                        ToastUtil.show(rule.second);
                        return "";
                    }
                    return source;
                }
            }
                    , new InputFilter.LengthFilter(getMaxLength())
            });
        } else {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getMaxLength())});
        }
        // Runs after setFilters, so setText passes the starting text through the filters too and
        // text over the limit is cut.
        fillInitialText();
    }

    public void setListener(ISimpleTextListener listener) {
        this.listener = listener;
    }


    private void fillInitialText() {
        if (!TextUtils.isEmpty(getInitialText())) {
            editText.setText(getInitialText());
            editText.setSelection(editText.length());
        }
    }

    @Override
    public void restore(Bundle savedInstanceState) {
        // Re-applies the starting text through the same path used at creation.
        fillInitialText();
    }

    public interface ISimpleTextListener {
        void onSave(String input);

        void onClose();
    }
}
