package com.youzan.cashier.core.widget.layout;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Carries a close listener that CloseLayout$1 calls with this layout when its click fires.
 */
public class CloseLayout extends RelativeLayout{

    public void setCloseListener(ICloseListener closeListener) {
        this.closeListener = closeListener;
    }

    protected CloseLayout() {
        super(null);
    }

    ICloseListener closeListener;
    public interface ICloseListener{
        void onClose(View view);
    }
}
