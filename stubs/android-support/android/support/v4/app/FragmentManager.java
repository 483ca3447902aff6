// Stand-in for the Android support library's FragmentManager (not served): holds the fragments of
// an activity (or of a parent fragment), runs transactions at once and moves each fragment through
// its lifecycle to the host's state. A commit made while the manager is busy runs right after.
package android.support.v4.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    final FragmentActivity mActivity;
    final Fragment mParent;
    int mCurState = Fragment.INITIALIZING;
    private final List<Fragment> mAdded = new ArrayList<>();
    private final List<Fragment> mActive = new ArrayList<>();
    private final List<FragmentTransaction> mBackStack = new ArrayList<>();
    private final List<Runnable> mPending = new ArrayList<>();
    private boolean mExecuting;

    FragmentManager(FragmentActivity activity, Fragment parent) {
        mActivity = activity;
        mParent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentById(int id) {
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            if (mAdded.get(i).mFragmentId == id) {
                return mAdded.get(i);
            }
        }
        for (Fragment f : mActive) {
            if (f.mFragmentId == id) {
                return f;
            }
        }
        return null;
    }

    public Fragment findFragmentByTag(String tag) {
        if (tag == null) {
            return null;
        }
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            if (tag.equals(mAdded.get(i).mTag)) {
                return mAdded.get(i);
            }
        }
        for (Fragment f : mActive) {
            if (tag.equals(f.mTag)) {
                return f;
            }
        }
        return null;
    }

    public int getBackStackEntryCount() {
        return mBackStack.size();
    }

    /** Transactions already run at commit, so there is nothing left to run here. */
    public boolean executePendingTransactions() {
        return false;
    }

    public void popBackStack() {
        run(new Runnable() {
            @Override
            public void run() {
                popInternal();
            }
        });
    }

    /** Reverses the last transaction that was added to the back stack; false when there is none. */
    public boolean popBackStackImmediate() {
        if (mExecuting) {
            if (mBackStack.isEmpty()) {
                return false;
            }
            popBackStack();
            return true;
        }
        final boolean[] popped = new boolean[1];
        run(new Runnable() {
            @Override
            public void run() {
                popped[0] = popInternal();
            }
        });
        return popped[0];
    }

    private boolean popInternal() {
        if (mBackStack.isEmpty()) {
            return false;
        }
        reverse(mBackStack.remove(mBackStack.size() - 1));
        return true;
    }

    FragmentActivity host() {
        return mParent != null ? mParent.mHost : mActivity;
    }

    /** Runs r now, or after the running step when the manager is busy. */
    void run(Runnable r) {
        mPending.add(r);
        if (mExecuting) {
            return;
        }
        mExecuting = true;
        try {
            while (!mPending.isEmpty()) {
                mPending.remove(0).run();
            }
        } finally {
            mExecuting = false;
        }
    }

    int commit(final FragmentTransaction t) {
        int index = -1;
        if (t.mAddToBackStack) {
            index = mBackStack.size();
            mBackStack.add(t);
        }
        run(new Runnable() {
            @Override
            public void run() {
                execute(t);
            }
        });
        return index;
    }

    private void execute(FragmentTransaction t) {
        for (FragmentTransaction.Op op : t.mOps) {
            Fragment f = op.fragment;
            switch (op.cmd) {
                case FragmentTransaction.OP_ADD:
                    addFragment(f);
                    break;
                case FragmentTransaction.OP_REPLACE:
                    op.removed.clear();
                    boolean alreadyAdded = false;
                    for (Fragment old : new ArrayList<>(mAdded)) {
                        if (old.mFragmentId != op.containerId) {
                            continue;
                        }
                        if (old == f) {
                            alreadyAdded = true;
                        } else {
                            op.removed.add(old);
                            removeFragment(old, t.mAddToBackStack);
                        }
                    }
                    op.skipped = alreadyAdded;
                    if (!alreadyAdded) {
                        addFragment(f);
                    }
                    break;
                case FragmentTransaction.OP_REMOVE:
                    removeFragment(f, t.mAddToBackStack);
                    break;
                case FragmentTransaction.OP_HIDE:
                    setHidden(f, true);
                    break;
                case FragmentTransaction.OP_SHOW:
                    setHidden(f, false);
                    break;
                case FragmentTransaction.OP_DETACH:
                    detachFragment(f);
                    break;
                case FragmentTransaction.OP_ATTACH:
                    attachFragment(f);
                    break;
                default:
                    break;
            }
        }
    }

    private void reverse(FragmentTransaction t) {
        for (int i = t.mOps.size() - 1; i >= 0; i--) {
            FragmentTransaction.Op op = t.mOps.get(i);
            Fragment f = op.fragment;
            switch (op.cmd) {
                case FragmentTransaction.OP_ADD:
                    removeFragment(f, false);
                    break;
                case FragmentTransaction.OP_REPLACE:
                    if (!op.skipped) {
                        removeFragment(f, false);
                    }
                    for (Fragment old : op.removed) {
                        addFragment(old);
                    }
                    break;
                case FragmentTransaction.OP_REMOVE:
                    addFragment(f);
                    break;
                case FragmentTransaction.OP_HIDE:
                    setHidden(f, false);
                    break;
                case FragmentTransaction.OP_SHOW:
                    setHidden(f, true);
                    break;
                case FragmentTransaction.OP_DETACH:
                    attachFragment(f);
                    break;
                case FragmentTransaction.OP_ATTACH:
                    detachFragment(f);
                    break;
                default:
                    break;
            }
        }
    }

    private void addFragment(Fragment f) {
        if (mAdded.contains(f)) {
            throw new IllegalStateException("Fragment already added: " + f);
        }
        mAdded.add(f);
        if (!mActive.contains(f)) {
            mActive.add(f);
        }
        f.mAdded = true;
        f.mInBackStack = false;
        f.mFragmentManager = this;
        moveToState(f);
    }

    private void removeFragment(Fragment f, boolean inBackStack) {
        mAdded.remove(f);
        f.mAdded = false;
        f.mInBackStack = inBackStack;
        moveToState(f);
    }

    private void detachFragment(Fragment f) {
        f.mDetached = true;
        mAdded.remove(f);
        f.mAdded = false;
        moveToState(f);
    }

    private void attachFragment(Fragment f) {
        f.mDetached = false;
        if (!f.mAdded) {
            addFragment(f);
        }
    }

    private void setHidden(Fragment f, boolean hidden) {
        if (f.mHidden == hidden) {
            return;
        }
        f.mHidden = hidden;
        if (f.mView != null) {
            f.mView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
        f.onHiddenChanged(hidden);
    }

    /** Sets the host state and moves every fragment to it (used by the activity and parent fragment). */
    void dispatchState(final int state) {
        mCurState = state;
        run(new Runnable() {
            @Override
            public void run() {
                for (Fragment f : new ArrayList<>(mActive)) {
                    moveToState(f);
                }
            }
        });
    }

    private void moveToState(Fragment f) {
        int target = mCurState;
        if (!f.mAdded) {
            target = Math.min(target, f.mDetached || f.mInBackStack ? Fragment.CREATED : Fragment.INITIALIZING);
        }
        while (f.mState < target) {
            stepUp(f);
        }
        while (f.mState > target) {
            stepDown(f);
        }
        if (f.mState == Fragment.INITIALIZING && !f.mAdded) {
            mActive.remove(f);
            if (f.mFragmentManager == this) {
                f.mFragmentManager = null;
            }
        }
    }

    private void stepUp(Fragment f) {
        switch (f.mState) {
            case Fragment.INITIALIZING:
                f.mHost = host();
                f.mParentFragment = mParent;
                f.mFragmentManager = this;
                f.onAttach((Context) f.mHost);
                f.mState = Fragment.CREATED;
                f.onCreate(null);
                f.performCreated();
                dispatchChild(f);
                break;
            case Fragment.CREATED:
                createView(f);
                f.mState = Fragment.ACTIVITY_CREATED;
                f.onActivityCreated(null);
                f.performActivityCreated();
                dispatchChild(f);
                f.onViewStateRestored(null);
                break;
            case Fragment.ACTIVITY_CREATED:
                f.mState = Fragment.STARTED;
                f.onStart();
                f.performStarted();
                dispatchChild(f);
                break;
            default:
                f.mState = Fragment.RESUMED;
                f.onResume();
                dispatchChild(f);
                break;
        }
    }

    private void stepDown(Fragment f) {
        switch (f.mState) {
            case Fragment.RESUMED:
                f.mState = Fragment.STARTED;
                dispatchChild(f);
                f.onPause();
                break;
            case Fragment.STARTED:
                f.mState = Fragment.ACTIVITY_CREATED;
                dispatchChild(f);
                f.performStopping();
                f.onStop();
                break;
            case Fragment.ACTIVITY_CREATED:
                f.mState = Fragment.CREATED;
                dispatchChild(f);
                f.onDestroyView();
                f.performDestroyingView();
                if (f.mView != null && f.mContainer != null) {
                    f.mContainer.removeView(f.mView);
                }
                f.mView = null;
                f.mContainer = null;
                break;
            default:
                f.mState = Fragment.INITIALIZING;
                dispatchChild(f);
                f.onDestroy();
                f.onDetach();
                f.mHost = null;
                f.mParentFragment = null;
                break;
        }
    }

    private void dispatchChild(Fragment f) {
        if (f.mChildFragmentManager != null) {
            f.mChildFragmentManager.dispatchState(f.mState);
        }
    }

    private void createView(Fragment f) {
        ViewGroup container = null;
        if (f.mFragmentId != 0) {
            View found = mParent != null
                    ? (mParent.mView != null ? mParent.mView.findViewById(f.mFragmentId) : null)
                    : mActivity.findViewById(f.mFragmentId);
            if (!(found instanceof ViewGroup)) {
                throw new IllegalArgumentException("No view found for id 0x"
                        + Integer.toHexString(f.mFragmentId) + " for fragment " + f);
            }
            container = (ViewGroup) found;
        }
        f.mContainer = container;
        View view = f.onCreateView(f.performGetLayoutInflater(), container, null);
        f.mView = view;
        if (view != null) {
            if (container != null) {
                container.addView(view);
            }
            if (f.mHidden) {
                view.setVisibility(View.GONE);
            }
            f.onViewCreated(view, null);
        }
    }
}
