/*
 * Shows a shadow over the screen and slides a content child in or out. dismiss fades the whole
 * layout and slides the first child toward the top or bottom edge. The view's own animation
 * callbacks then flip the shown flag: when a showing layout finishes animating, it is hidden and
 * the listener is told. onAnimationStart makes a hidden layout visible and, when bottomAligned is
 * set, pins the content to the parent bottom. contentView comes from the first child at inflate
 * time, so dismiss needs inflation to have finished.
 */
package com.youzan.cashier.core.widget.shadow;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

public class ShadowAnimLayout extends RelativeLayout {

    private static final int SHADOW_COLOR = Color.parseColor("#80000000");

    private View contentView;
    private boolean bottomAligned;
    /**
     * Flipped at the end of every animation run on this layout; dismiss only runs while it is
     * true.
     */
    private boolean shown;

    private IAnimListener animListener;

    protected ShadowAnimLayout() {
        super(null);
    }

    public ShadowAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void dismiss() {
        if (shown) {
            // Both the fade and the slide last 200 ms, so they finish together.
            AlphaAnimation shadowAnimation = new AlphaAnimation(1.0f, 0);
            shadowAnimation.setDuration(200);
            this.startAnimation(shadowAnimation);
            TranslateAnimation contentAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, bottomAligned ? +1 : -1
            );
            contentAnimation.setDuration(200);
            contentView.startAnimation(contentAnimation);
        }
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();

        // Ending while shown means a dismiss just finished, so the layout is hidden before the
        // listener is told.
        if (shown) {
            this.setVisibility(INVISIBLE);
            if (animListener != null) {
                animListener.onDismiss();
            }
        }
        // A show animation therefore leaves shown true, and a dismiss leaves it false.
        shown = !shown;
    }

    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();

        if (!shown) {
            this.setVisibility(VISIBLE);
            if (bottomAligned) {
                // The cast holds because the content is a direct child of this RelativeLayout.
                LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();
                layoutParams.addRule(ALIGN_PARENT_BOTTOM);
                contentView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is animated by dismiss and aligned by onAnimationStart.
        contentView = getChildAt(0);
    }

    public void setAnimListener(IAnimListener animListener) {
        this.animListener = animListener;
    }

    public void setBgColor(int bgColor) {
        this.setBackgroundColor(bgColor);
    }

    public interface IAnimListener {
        void onDismiss();
    }
}
