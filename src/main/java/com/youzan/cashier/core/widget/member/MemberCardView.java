/*
 * Displays a member card whose views are inflated from a layout resource into this view. It offers
 * setters for the name, card number, discount, type name and rights text, and visibility toggles
 * for the discount block, check mark, QR code and rights line. initViews presets text sizes by
 * screen size, and a styled attribute decides whether the card number starts visible. The
 * background comes either from a url, with a default color if loading fails, or from a bitmap
 * converted to a disabled look. scaleUp and scaleDown animate the whole card.
 */
package com.youzan.cashier.core.widget.member;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.base.utils.BitmapUtil;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.yzimg.BaseListener;
import com.youzan.yzimg.Listener;
import com.youzan.yzimg.YzImg;
import com.youzan.yzimg.YzImgView;

public class MemberCardView extends RelativeLayout {
    private Context context;
    private YzImgView backgroundView;
    private ImageView checkImage;
    private RelativeLayout discountContainer;
    private TextView discountView;
    private TextView memberRightsView;
    private TextView nameView;
    private TextView noView;
    private ImageView qrImage;
    private TextView typeNameView;

    public MemberCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(attrs);
    }

    public MemberCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(attrs);
    }

    /**
     * Inflating with this as the root attaches the layout's views as children, so every lookup
     * below searches inside this card. Both constructors run this method, so the fields are set
     * before any setter is called.
     */
    private void initViews(AttributeSet attrs) {
        View view = View.inflate(this.context, R.layout.view_member_card, this);
        this.discountContainer = (RelativeLayout) view.findViewById(R.id.member_card_discount_container);
        this.nameView = (TextView) view.findViewById(R.id.member_card_name);
        this.noView = (TextView) view.findViewById(R.id.member_card_no);
        this.discountView = (TextView) view.findViewById(R.id.member_card_discount);
        this.typeNameView = (TextView) view.findViewById(R.id.member_card_type_name);
        this.checkImage = (ImageView) view.findViewById(R.id.member_card_check_img);
        this.qrImage = (ImageView) view.findViewById(R.id.member_card_qr);
        this.memberRightsView = (TextView) view.findViewById(R.id.member_rights_pinkage);
        this.backgroundView = (YzImgView) view.findViewById(R.id.member_card_bg);
        // Large screens get bigger name, type and number text, while the discount size is the same
        // in both branches. Each size is read through getDimension, which returns it already
        // resolved to pixels.
        if (AppHolder.getInstance().isLargeScreen()) {
            this.nameView.setTextSize(0, this.context.getResources().getDimension(R.dimen.sp_28));
            this.typeNameView.setTextSize(0, this.context.getResources().getDimension(R.dimen.sp_16));
            this.noView.setTextSize(0, this.context.getResources().getDimension(R.dimen.sp_18));
            this.discountView.setTextSize(0, this.context.getResources().getDimension(R.dimen.sp_44));
        } else {
            this.nameView.setTextSize(0, this.context.getResources().getDimension(R.dimen.sp_18));
            this.typeNameView.setTextSize(0, this.context.getResources().getDimension(R.dimen.sp_12));
            this.noView.setTextSize(0, this.context.getResources().getDimension(R.dimen.sp_14));
            this.discountView.setTextSize(0, this.context.getResources().getDimension(R.dimen.sp_44));
        }
        this.nameView.getPaint().setFakeBoldText(true);


        // member_show_noTv defaults to true, so the number line is shown unless the attribute sets
        // it to false.
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.MemberCardView);
        if (a.getBoolean(R.styleable.MemberCardView_member_show_noTv,true)){
            this.noView.setVisibility(VISIBLE);
        }else
            this.noView.setVisibility(GONE);

        a.recycle();
    }

    /**
     * Both scale animations run for 200 ms on this whole card. scaleDown returns the card to 1.0,
     * undoing scaleUp's 4% growth.
     */
    public void scaleUp() {
        ViewCompat.animate(this).setDuration(200).scaleX(1.04f).scaleY(1.04f).start();
    }

    public void setDiscountVisible(boolean visible) {
        this.discountContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void scaleDown() {
        ViewCompat.animate(this).setDuration(200).scaleX(1.0f).scaleY(1.0f).start();
    }

    public void setCheckVisible(boolean visible) {
        // INVISIBLE, unlike the GONE used by the other toggles, keeps the check mark's space in
        // the layout.
        this.checkImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setQRCodeVisible(boolean visible) {
        if(visible) {
            this.qrImage.setVisibility(VISIBLE);
        } else {
            this.qrImage.setVisibility(GONE);
        }
    }

    public void setMemberRightsVisible(boolean visible){
        if (visible) {
            this.memberRightsView.setVisibility(VISIBLE);
        } else {
            this.memberRightsView.setVisibility(GONE);
        }
    }

    /**
     * Loads the card background from a url, falling back to the default card color on failure.
     */
    public void setBGUrl(String url) {
        // Only the failure path is handled here, and the success callback does nothing extra.
        backgroundView.loadUrl(url, new Listener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Throwable throwable) {
                setBg(getResources().getDrawable(R.color.member_card_default_color));
            }
        });
    }

    public void setBg(Drawable drawable) {
        this.backgroundView.setImage(drawable).apply();
    }

    public void setCardDiscountSize(float size) {
        // The single-argument setTextSize takes scaled pixels, unlike the pixel dimensions applied
        // in initViews.
        this.discountView.setTextSize(size);
    }

    public void setCardTypeName(String cardType) {
        this.typeNameView.setText(cardType);
    }

    public void setCardTypeNameSize(float size) {
        this.typeNameView.setTextSize(size);
    }

    public void setDisableBgUrl(String bgUrl) {
        // The bitmap is fetched through YzImg, not through the view, converted by
        // BitmapUtil.toDisabledBitmap and then set as the background.
        YzImg.with(context)
                .loadBitmap(bgUrl, new BaseListener() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        backgroundView
                                .setImage(new BitmapDrawable(context.getResources(),
                                        BitmapUtil.toDisabledBitmap(bitmap)))
                                .apply();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // On failure only the stack trace is printed. The current background stays
                        // as it was, with no default color as in setBGUrl.
                        throwable.printStackTrace();
                    }
                });
    }


    public void setDiscount(String discount) {
        this.discountView.setText(discount);
    }

    public void setMemberRights(String rights){
        this.memberRightsView.setText(rights);
    }

    public void setName(String name) {
        this.nameView.setText(name);
    }

    public void setNameSize(float size) {
        this.nameView.setTextSize(size);
    }

    public void setNo(String cardNo) {
        // Setting a number always shows the line, even when member_show_noTv set it to false.
        this.noView.setVisibility(VISIBLE);
        this.noView.setText(AmountUtil.groupWithSpaces(cardNo));
    }

    public void setNoSize(float size) {
        this.noView.setTextSize(size);
    }

    public void setQRCodeClickListener(View.OnClickListener listener) {
        // A null listener is ignored, so any listener set earlier stays in place instead of being
        // cleared.
        if(listener != null) {
            qrImage.setOnClickListener(listener);
        }
    }

    public void setSelect(boolean select) {
        // Only the selected state changes here. Whether the check mark shows is controlled
        // separately by setCheckVisible.
        this.checkImage.setSelected(select);
    }

}
