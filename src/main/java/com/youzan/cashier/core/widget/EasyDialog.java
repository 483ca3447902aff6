/*
 * Wraps a platform Dialog whose only content is a transparent, full-width frame. Callers chain the
 * setters to place a content view in the frame and set up the window, then call showDialog and
 * dismissDialog. The two animation setters store a delay, a duration and start and end Y offsets,
 * which showDialog and dismissDialog play on the content view with a property animator. A dismiss
 * animation holds back the real dismiss until the slide ends, and the dismissing flag blocks a
 * second dismiss in the meantime. The dialog's dismiss listener clears that flag and calls
 * onDismissed when this instance implements OnEasyDialogDismissed.
 */
package com.youzan.cashier.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.youzan.cashier.base.utils.DensityUtil;

/**
 * A dialog built in steps: its content view, where it sits (gravity 1: bottom, else centre), how it
 * slides in and out (translation on Y), the dim behind it and its side margins (dp). A subclass
 * that implements OnEasyDialogDismissed hears each dismiss.
 */
public class EasyDialog {

    public interface OnEasyDialogDismissed {
        void onDismissed();
    }

    private final Context context;
    private final Dialog dialog;
    private final FrameLayout frame;
    private View contentView;
    /**
     * Each direction keeps a {delay, duration} pair in milliseconds and a {fromY, toY} pair in
     * pixels. Its setter sets both pairs together, and null means that direction has no animation.
     */
    private long[] showAnim;
    private float[] showY;
    private long[] dismissAnim;
    private float[] dismissY;
    /**
     * Set from the start of a dismiss slide until the dialog's dismiss listener runs, so that
     * dismissDialog does not start the slide twice.
     */
    private boolean dismissing;

    public EasyDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        // This must come before setContentView, because a window feature cannot be requested once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        frame = new FrameLayout(context);
        dialog.setContentView(frame);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent background leaves only the content visible. The width matches the
            // parent and the height follows the content.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // This runs on every dismiss, including a touch outside or a back press, so the flag is
        // reset here rather than in dismissDialog.
        dialog.setOnDismissListener(d -> {
            dismissing = false;
            if (EasyDialog.this instanceof OnEasyDialogDismissed) {
                ((OnEasyDialogDismissed) EasyDialog.this).onDismissed();
            }
        });
    }

    public Context getContext() {
        return context;
    }

    public EasyDialog setLayout(View view) {
        contentView = view;
        frame.removeAllViews();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The old view is removed first, so the frame
        // holds at most one child.
        frame.addView(view, new FrameLayout.LayoutParams(-1, -2));
        return this;
    }

    public EasyDialog setGravity(int gravity) {
        Window window = dialog.getWindow();
        if (window != null) {
            // Any value other than 1 centres the dialog; for example, 0 and Gravity.TOP both give
            // CENTER.
            window.setGravity(gravity == 1 ? Gravity.BOTTOM : Gravity.CENTER);
        }
        return this;
    }

    public EasyDialog setShowAnimation(long delay, long duration, float fromY, float toY) {
        showAnim = new long[]{delay, duration};
        showY = new float[]{fromY, toY};
        return this;
    }

    public EasyDialog setAnimationTranslationShow(long delay, long duration, float fromY, float toY) {
        return setShowAnimation(delay, duration, fromY, toY);
    }

    public EasyDialog setDismissAnimation(long delay, long duration, float fromY, float toY) {
        dismissAnim = new long[]{delay, duration};
        dismissY = new float[]{fromY, toY};
        return this;
    }

    public EasyDialog setAnimationTranslationDismiss(long delay, long duration, float fromY, float toY) {
        return setDismissAnimation(delay, duration, fromY, toY);
    }

    public EasyDialog setDimAmount(float amount) {
        Window window = dialog.getWindow();
        if (window != null) {
            // The dim amount takes effect only while FLAG_DIM_BEHIND is set, and it runs from 0
            // (no dim) to 1 (opaque).
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(amount);
        }
        return this;
    }

    /** Width as a share of the screen's width. */
    public EasyDialog setWidthRatio(float ratio) {
        Window window = dialog.getWindow();
        if (window != null) {
            // For example, a 1080 px wide display with ratio 0.8 gives 864 px. This replaces the
            // full-width layout set in the constructor.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * ratio);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public EasyDialog setMargins(int leftDp, int rightDp) {
        // This is padding on the frame, not margins on the content view, so the content is inset
        // by the dp values converted to pixels.
        frame.setPadding(DensityUtil.dip2px(context, leftDp), 0, DensityUtil.dip2px(context, rightDp), 0);
        return this;
    }

    public EasyDialog setMarginLeftAndRight(int leftDp, int rightDp) {
        return setMargins(leftDp, rightDp);
    }

    public EasyDialog setTouchOutsideDismiss(boolean dismiss) {
        dialog.setCanceledOnTouchOutside(dismiss);
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void showDialog() {
        dialog.show();
        // The dialog is shown first so the content is on screen when the animator starts. Without
        // a show animation the offset is reset to 0, so a view left shifted by an earlier dismiss
        // slide appears in place.
        if (contentView != null && showAnim != null) {
            contentView.setTranslationY(showY[0]);
            contentView.animate().translationY(showY[1]).setStartDelay(showAnim[0]).setDuration(showAnim[1]).start();
        } else if (contentView != null) {
            contentView.setTranslationY(0f);
        }
    }

    /** Slides out first when a dismiss animation is set. */
    public void dismissDialog() {
        // Returns when the dialog is hidden or a slide is already running.
        if (!dialog.isShowing() || dismissing) {
            return;
        }
        if (contentView == null || dismissAnim == null) {
            dialog.dismiss();
            return;
        }
        dismissing = true;
        // The content jumps to fromY and slides to toY, and only then does dialog.dismiss run,
        // which fires the listener that clears dismissing.
        contentView.setTranslationY(dismissY[0]);
        contentView.animate().translationY(dismissY[1]).setStartDelay(dismissAnim[0]).setDuration(dismissAnim[1])
                .withEndAction(dialog::dismiss).start();
    }
}
