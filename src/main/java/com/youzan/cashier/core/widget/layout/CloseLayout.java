package com.youzan.cashier.core.widget.layout;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Carries a close listener that its click handler calls with this layout when the click fires.
 */
public class CloseLayout extends RelativeLayout{

    public void setCloseListener(ICloseListener closeListener) {
        this.closeListener = closeListener;
    }

    protected CloseLayout(Context context) {
        super(context);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before a listener is set is ignored.
                if (closeListener != null){
                    closeListener.onClose(CloseLayout.this);
                }
            }
        });
    }

    ICloseListener closeListener;
    public interface ICloseListener{
        void onClose(View view);
    }
}
