/*
 * Overlays a close icon near the top-right of this layout's first child and reports taps on the
 * icon to a listener. The first show call builds the icon and a 1×1 placeholder view, and later
 * calls reuse them. show needs the first child to be present already, because both new views are
 * positioned relative to it.
 */
package com.youzan.cashier.core.widget.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.youzan.cashier.core.R;

public class CloseLayoutHD extends RelativeLayout{

    private Context context;
    private ImageView closeIcon;
    private ICloseListener closeListener;

    public void setCloseListener(ICloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public CloseLayoutHD(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    public CloseLayoutHD(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
    }
    @TargetApi(21)
    public CloseLayoutHD(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        this.context = context;
    }

    public void show (){
        // The views are created only once, so repeated show calls just make the icon visible again
        // and never add duplicate views.
        if (closeIcon == null) {
            View placeHolderView = new View(context);
            placeHolderView.setId(R.id.view_closelayout_point);
            LayoutParams placeHolderParams = new LayoutParams(1, 1);

            // RelativeLayout rules can only reference a child by a positive id, so a child without
            // one gets a fixed id; a child that already has an id keeps it.
            if (getChildAt(0).getId() <= 0) {
                getChildAt(0).setId(R.id.view_closelayout_child);
            }
            placeHolderParams.addRule(RelativeLayout.RIGHT_OF, getChildAt(0).getId());
            addView(placeHolderView, placeHolderParams);

            closeIcon = new ImageView(context);
            LayoutParams iconParams = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // Aligning right with the placeholder puts the icon's right edge one pixel past the
            // child's right side, while its top sits at the parent's top.
            iconParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.view_closelayout_point);
            closeIcon.setImageResource(R.mipmap.ic_delete_member);
            closeIcon.setScaleX(0.7F);
            closeIcon.setScaleY(0.7F);
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so setCloseListener can be called before
                    // or after show.
                    if (closeListener != null) {
                        closeListener.onClose(CloseLayoutHD.this);
                    }
                }
            });
            addView(closeIcon, iconParams);
        }

        closeIcon.setVisibility(VISIBLE);
    }
    public void hide() {
        if (closeIcon != null) {
            // INVISIBLE keeps the icon's space in the layout. Before the first show there is no
            // icon, so nothing happens.
            closeIcon.setVisibility(INVISIBLE);
        }
    }

    public interface ICloseListener{
        void onClose(View v);
    }
}
