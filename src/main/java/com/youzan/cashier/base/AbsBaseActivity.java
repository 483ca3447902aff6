package com.youzan.cashier.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's activities: sets getLayoutId() as content (when not 0), binds Butterknife views
 * whenever content is set, keeps the presenter from createPresenter() and releases it in onDestroy,
 * and offers a FragmentHelper over the support FragmentManager.
 */
public class AbsBaseActivity extends FragmentActivity {

    private IPresenter presenter;
    private Unbinder unbinder;
    private FragmentHelper fragmentController;

    /** Content layout set in onCreate; 0 leaves it to the subclass. */
    protected int getLayoutId() {
        return 0;
    }

    /** Called in onCreate after the content is set; the presenter returned is released in onDestroy. */
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is set before createPresenter, so the presenter is made after the views are
        // bound.
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        presenter = createPresenter();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindViews();
    }

    private void bindViews() {
        // Content can be set more than once; the old binding is dropped before rebinding.
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = ButterKnife.bind(this);
    }

    /** Shows this activity's title on the toolbar. */
    public void setSupportActionBar(Toolbar toolbar) {
        // Only the title is copied; the toolbar is not made the action bar. A null toolbar is
        // ignored.
        if (toolbar != null) {
            toolbar.setTitle(getTitle());
        }
    }

    public FragmentHelper getFragmentController() {
        // Made on first use; one helper per activity.
        if (fragmentController == null) {
            fragmentController = new FragmentHelper(getSupportFragmentManager());
        }
        return fragmentController;
    }

    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the framework's onDestroy, and views are unbound last.
        Presenters.release(presenter);
        presenter = null;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
