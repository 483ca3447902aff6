/*
 * Stacks two full-size children in a RelativeLayout: a center-cropped image view underneath and a
 * centered grey hint text on top, taken from the hint XML attribute. Calling showImage hides the
 * hint and loads the URL into the image. The hint therefore shows only until the first showImage
 * call, and nothing in this class makes it visible again.
 */
package com.youzan.cashier.core.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.cashier.core.R;
import com.youzan.yzimg.YzImgView;

public class HintImageView extends RelativeLayout {
    private Context context;
    private YzImgView imageView;
    private TextView hintView;
    private static final int hintColor = Color.parseColor("#c1c1c1");

    public HintImageView(Context context, AttributeSet attrs) {
        // Only the XML constructors exist, so the view is built through inflation; 0 means no
        // default style attribute is applied.
        this(context, attrs, 0);
    }

    public HintImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HintImageView);
        String hint = typedArray.getString(R.styleable.HintImageView_hint);

        imageView = new YzImgView(context);
        // The same params object is shared by both children, and each fills the whole parent, so
        // the hint sits over the image.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView);

        hintView = new TextView(context);
        hintView.setLayoutParams(layoutParams);
        hintView.setGravity(Gravity.CENTER);
        hintView.setTextColor(hintColor);
        hintView.setText(hint);
        // The dimension is already converted to pixels, so it is applied with COMPLEX_UNIT_PX to
        // avoid scaling it a second time.
        int textSize = getContext().getResources().getDimensionPixelSize(R.dimen.sp_18);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        addView(hintView);

        typedArray.recycle();
    }

    public void showImage(String imageUrl) {
        // The hint is hidden before the load starts, so it no longer covers the image area even
        // while loading.
        hintView.setVisibility(GONE);
        imageView.load(imageUrl);
    }
}
