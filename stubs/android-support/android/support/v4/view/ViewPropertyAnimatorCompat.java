// Stand-in for the Android support library's ViewPropertyAnimatorCompat (not served): hands on to
// the framework's View.animate().
package android.support.v4.view;

import android.view.View;
import android.view.ViewPropertyAnimator;

import java.lang.ref.WeakReference;

public final class ViewPropertyAnimatorCompat {
    private final WeakReference<View> mView;

    ViewPropertyAnimatorCompat(View view) {
        mView = new WeakReference<>(view);
    }

    private ViewPropertyAnimator animator() {
        View view = mView.get();
        return view == null ? null : view.animate();
    }

    public ViewPropertyAnimatorCompat setDuration(long value) {
        ViewPropertyAnimator a = animator();
        if (a != null) {
            a.setDuration(value);
        }
        return this;
    }

    public ViewPropertyAnimatorCompat scaleX(float value) {
        ViewPropertyAnimator a = animator();
        if (a != null) {
            a.scaleX(value);
        }
        return this;
    }

    public ViewPropertyAnimatorCompat scaleY(float value) {
        ViewPropertyAnimator a = animator();
        if (a != null) {
            a.scaleY(value);
        }
        return this;
    }

    public void start() {
        ViewPropertyAnimator a = animator();
        if (a != null) {
            a.start();
        }
    }
}
