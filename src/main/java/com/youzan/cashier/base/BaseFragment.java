package com.youzan.cashier.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments: inflates getLayoutId() and binds its Butterknife views, keeps the
 * presenter from createPresenter() and releases it in onDestroy, passes new and restored arguments
 * to the hooks below, reports visibility, and closes itself with finish().
 * <p>
 * restore(Bundle) is this base's own restore hook, not a framework callback: its overrides may skip
 * super and read the bundle without a null check, and MemberDetailNewFragment and
 * PaymentCashPayFragment call it with getArguments() at the end of onViewCreated. The base calls
 * it from onViewStateRestored with the saved state, when there is one, and with new arguments.
 * <p>
 * Argument hooks run in a chain, each hands on unless overridden without super:
 * onNewArguments → onArgumentsChanged → restore, which calls restoreState (the fragment's own reading of
 * the keys; list screens get their first arguments there too, see BaseListFragment) and then
 * onRestoreState → updateArguments → onReceiveArguments → loadData.
 * Saved state carries the arguments, so the restore hooks read the argument keys from it.
 */
public class BaseFragment extends Fragment {

    private IPresenter presenter;
    private Unbinder unbinder;
    private FragmentHelper fragmentHelper;
    /**
     * Reset with each new view, so onFragmentVisible(true) fires once per view.
     */
    private boolean shownSinceViewCreated;

    /** Layout inflated for this fragment; 0 means no layout. Defaults to getLayoutResId(). */
    protected int getLayoutId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return 0;
    }

    /** Called in onCreate; the presenter returned is released in onDestroy. */
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        if (layoutId == 0) {
            // No layout means no binding; unbinder stays null.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View view = inflater.inflate(layoutId, container, false);
        unbinder = ButterKnife.bind(this, view);
        shownSinceViewCreated = false;
        return view;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // On first creation there is no saved state, so nothing is restored here; arguments come
        // through onNewArguments or a subclass's own call.
        if (savedInstanceState != null) {
            restore(savedInstanceState);
        }
    }

    /** Restores from a saved state or new arguments (never null): restoreState, then onRestoreState. */
    public void restore(Bundle state) {
        restoreState(state);
        // Keys are read before onRestoreState starts loading from them.
        onRestoreState(state);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (getArguments() != null) {
            // Argument keys overwrite any same-named key already in outState.
            outState.putAll(getArguments());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs on return from another activity; the flag keeps the true callback to
        // once per view. A hidden fragment waits for onHiddenChanged.
        if (!shownSinceViewCreated && !isHidden()) {
            shownSinceViewCreated = true;
            onFragmentVisible(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Visibility is reported both ways, but onFragmentVisible only on show. A fragment first
        // shown here gets false and never true, as onResume then sees the flag set.
        onVisibilityChanged(!hidden);
        if (!hidden) {
            shownSinceViewCreated = true;
            onFragmentVisible(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Presenters.release(presenter);
        presenter = null;
    }

    /** Called by FragmentHelper when this fragment is shown again; args are already in getArguments(). */
    public void onNewArguments(Bundle args) {
        onArgumentsChanged(args);
    }

    protected void onArgumentsChanged(Bundle args) {
        restore(args);
    }

    /** Reads the fragment's keys from saved state or arguments; the base reads none. */
    public void restoreState(Bundle savedState) {
    }

    public void onRestoreState(Bundle savedState) {
        updateArguments(savedState);
    }

    // The bill screens override these steps: updateArguments -> onReceiveArguments -> loadData.
    public void updateArguments(Bundle args) {
        onReceiveArguments(args);
    }

    public void onReceiveArguments(Bundle args) {
        loadData(args);
    }

    public void loadData(Bundle args) {
    }

    /** Shown or hidden in its container. */
    public void onVisibilityChanged(boolean visible) {
    }

    /** The fragment came into sight: first after its view was made (true), then on each re-show. */
    public void onFragmentVisible(boolean didInit) {
    }

    /** Payment screens load their order from these arguments; the base has nothing to load. */
    public void loadPaymentData(Bundle data) {
    }

    /** Starts an activity of this class with the bundle as its extras (none when null). */
    public void launchActivity(Class<?> activityClass, Bundle extras) {
        Intent intent = new Intent(getActivity(), activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /** Helper for the containers inside this fragment's own layout. */
    public FragmentHelper getFragmentHelper() {
        if (fragmentHelper == null) {
            fragmentHelper = new FragmentHelper(getChildFragmentManager());
        }
        return fragmentHelper;
    }

    /** The same helper, by the name the shop screens use. */
    public FragmentHelper getNavigator() {
        return getFragmentHelper();
    }

    /**
     * Closes this screen: pops it from the FragmentHelper stack that showed it; a fragment shown
     * any other way is removed, and one placed straight in an activity finishes that activity.
     */
    public void finish() {
        // A fragment in a helper stack is popped first, so the one below shows again.
        if (FragmentHelper.pop(this)) {
            return;
        }
        FragmentActivity activity = getActivity();
        FragmentManager manager = getFragmentManager();
        // A top-level fragment outside a helper closes its whole activity. A child is removed with
        // state loss allowed, so it also closes after state was saved.
        if (getParentFragment() == null && activity != null) {
            activity.finish();
        } else if (manager != null) {
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /** Runs action on each tap of view; taps within half a second of the last one are dropped. */
    protected void bindClick(View view, rx.functions.Action1<Object> action) {
        // throttleFirst passes the first tap in each 500 ms window.
        com.jakewharton.rxbinding.view.RxView.clicks(view)
                .throttleFirst(500, java.util.concurrent.TimeUnit.MILLISECONDS)
                .subscribe(action);
    }
}
