/*
 * Row with a title and an info text, inflated from a layout, sized from the sp_18 dimension and
 * prefilled from the bdi_title and bdi_info XML attributes. After construction the setters change
 * the text, color and size of either side. setTextColor resolves a color resource through the
 * stored context, while the other color setters take a ready color value. Sizes passed to the size
 * setters are read as pixels.
 */
package com.youzan.cashier.core.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.core.R;

public class BillDetailItemView extends LinearLayout {
    private Context context;
    private TextView titleView;
    private TextView infoView;
    /**
     * Attribute values as read at construction; the setters update the views but never these
     * fields.
     */
    private String title;
    private String info;
    

    public BillDetailItemView(Context context) {
        super(context);
        initView(context,null);
    }

    public BillDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public BillDetailItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // The context is stored before inflation because setTextColor later needs it to resolve
        // color resources.
        View rootView = LayoutInflater.from(this.context).inflate(R.layout.view_layout_bill_detail_item, this, true);
        titleView = (TextView) rootView.findViewById(R.id.bill_detail_item_title);
        infoView = (TextView) rootView.findViewById(R.id.bill_detail_item_info);
        // Set in code after inflation, so this replaces the layout's size; it uses pixels because
        // getDimensionPixelSize has already converted it.
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.sp_18);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BillDetailItemView);
        title = typedArray.getString(R.styleable.BillDetailItemView_bdi_title);
        info = typedArray.getString(R.styleable.BillDetailItemView_bdi_info);
        // A missing or empty attribute leaves the layout's own text in place instead of clearing
        // it.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(info)) {
            infoView.setText(info);
        }
        typedArray.recycle();

    }

    public void setInfo(String info) {
        infoView.setText(info);
    }
    
    public void setInfoTextColor(int color){
        infoView.setTextColor(color);
    }
    
    /**
     * targetSize is taken as pixels, not sp.
     */
    public void setInfoTextsize(int targetSize){
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_PX,targetSize);
    }

    /**
     * colorRes must be a color resource id, not a color value; setTitleTextColor and
     * setInfoTextColor expect the resolved value instead.
     */
    public void setTextColor(int colorRes){
        setTitleTextColor(ContextCompat.getColor(context, colorRes));
        setInfoTextColor(ContextCompat.getColor(context, colorRes));
    }
    
    public void setTextsize(int targetSize){
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,targetSize);
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_PX,targetSize);
    }
    
    public void setTitle(int resId) {
        titleView.setText(resId);
    }
    
    public void setTitle(String title) {
        titleView.setText(title);
    }
    
    public void setTitleTextColor(int color){
        titleView.setTextColor(color);
    }
}
