/*
 * Card item with a title, subtitle, content text and a button, inflated from a layout and
 * prefilled from four Item_SelectType XML attributes. Setters replace each text afterwards.
 * getButton hands out the button so callers can attach their own behaviour to it, and
 * setBackgroundResource is sent to the inner container instead of this view.
 */
package com.youzan.cashier.core.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.cashier.core.R;

public class ItemSelectTypeView extends RelativeLayout {
    private RelativeLayout container;
    private TextView titleView;
    private TextView subTitleView;
    private TextView contentView;
    private Button submitButton;

    public ItemSelectTypeView(Context context) {
        super(context);
        initView(context, null);
    }

    public ItemSelectTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ItemSelectTypeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflated into this view, so rootView is this view and the container lookup finds the
        // inner RelativeLayout.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_select_type_item, this, true);
        container = (RelativeLayout) rootView.findViewById(R.id.rl_container);
        titleView = (TextView) rootView.findViewById(R.id.item_select_type_title);
        subTitleView = (TextView) rootView.findViewById(R.id.item_select_type_limit_amount);
        contentView = (TextView) rootView.findViewById(R.id.item_select_type_content);
        submitButton = (Button) rootView.findViewById(R.id.item_select_type_submit);

        // Every attribute is applied even when it is missing, so an absent one sets null text and
        // clears any text the layout gave.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Item_SelectType);

        String title = typedArray.getString(R.styleable.Item_SelectType_selectTypeTitle);
        String subTitle = typedArray.getString(R.styleable.Item_SelectType_selectTypeSubTitle);
        String content = typedArray.getString(R.styleable.Item_SelectType_selectTypeContent);
        String submit = typedArray.getString(R.styleable.Item_SelectType_selectTypeSubmit);

        titleView.setText(title);
        contentView.setText(content);
        subTitleView.setText(subTitle);
        submitButton.setText(submit);

        typedArray.recycle();
    }

    /**
     * Returns the live button, so listeners or text a caller sets on it act on the button shown
     * here.
     */
    public Button getButton() {
        return submitButton;
    }


    /**
     * The background goes to the inner container; this view's own background is left unchanged.
     */
    @Override
    public void setBackgroundResource(int bg) {
        container.setBackgroundResource(bg);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setSubTitle(String subTitle) {
        subTitleView.setText(subTitle);
    }

    public void setSubmitContent(String submit) {
        submitButton.setText(submit);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }


}
