/*
 * Binds the about fragment's version row and wires its five clickable views to the fragment's
 * handler methods. Every view is looked up as required, so a layout missing any of these ids fails
 * at bind time. unbind undoes all of this once: it nulls the field, removes the listeners and
 * drops the references. A second call throws.
 */
package com.youzan.cashier.main.mine.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.base.widget.item.SimpleListItemView;
import com.youzan.cashier.main.R;

public class MineAboutFragment_ViewBinding<T extends MineAboutFragment> implements Unbinder {
    protected T target;
    private View logoView;
    private View websiteView;
    private View feedbackView;
    private View phoneView;
    private View appealView;

    @UiThread
    public MineAboutFragment_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent or the view is not a
        // SimpleListItemView; the quoted name appears in that error.
        target.mVersionItem = Utils.findRequiredViewAsType(source, R.id.about_version, "field 'mVersionItem'", SimpleListItemView.class);
        this.logoView = Utils.findRequiredView(source, R.id.iv_about_logo, "method 'clickLogo'");
        // A debouncing listener ignores a click that arrives before re-enabling from the previous
        // click has run. Very fast taps on the logo can therefore count once toward the five-tap
        // check.
        this.logoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickLogo();
            }
        });
        this.websiteView = Utils.findRequiredView(source, R.id.about_website, "method 'goPublicWebsite'");
        this.websiteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goPublicWebsite();
            }
        });
        this.feedbackView = Utils.findRequiredView(source, R.id.about_feedback, "method 'goFeedback'");
        this.feedbackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goFeedback();
            }
        });
        this.phoneView = Utils.findRequiredView(source, R.id.about_phone, "method 'goCall'");
        this.phoneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goCall();
            }
        });
        this.appealView = Utils.findRequiredView(source, R.id.about_appeal, "method 'goAppeal'");
        this.appealView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goAppeal();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the field into a local so the cleared-state check and the nulling below act on one
        // reference.
        T target = this.target;
        // A null target means unbind already ran, so a second call fails instead of touching
        // released views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mVersionItem = null;

        // Removing each listener drops the anonymous class that holds the fragment, so the views
        // no longer keep it reachable.
        this.logoView.setOnClickListener(null);
        this.logoView = null;
        this.websiteView.setOnClickListener(null);
        this.websiteView = null;
        this.feedbackView.setOnClickListener(null);
        this.feedbackView = null;
        this.phoneView.setOnClickListener(null);
        this.phoneView = null;
        this.appealView.setOnClickListener(null);
        this.appealView = null;

        this.target = null;
    }
}
