// Stand-in for the Android support library's DialogFragment (not served): a fragment added without
// a container shows the Dialog from onCreateDialog (holding the onCreateView content, if any) while
// started, and is removed when the dialog is dismissed.
package android.support.v4.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public class DialogFragment extends Fragment
        implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    private Dialog mDialog;
    private boolean mShowsDialog = true;
    private boolean mCancelable = true;
    private boolean mDismissed = true;
    private boolean mViewDestroyed;

    public DialogFragment() {
    }

    public void show(FragmentManager manager, String tag) {
        show(manager.beginTransaction(), tag);
    }

    public int show(FragmentTransaction transaction, String tag) {
        mDismissed = false;
        mViewDestroyed = false;
        transaction.add(this, tag);
        return transaction.commit();
    }

    public void dismiss() {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        mViewDestroyed = true;
        if (mDialog != null) {
            mDialog.dismiss();
        }
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            fm.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        if (mDialog != null) {
            mDialog.setCancelable(cancelable);
        }
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!mViewDestroyed) {
            dismiss();
        }
    }

    @Override
    void performCreated() {
        mShowsDialog = mFragmentId == 0;
        mDismissed = false;
    }

    @Override
    LayoutInflater performGetLayoutInflater() {
        if (!mShowsDialog) {
            return super.performGetLayoutInflater();
        }
        mDialog = onCreateDialog(null);
        return LayoutInflater.from(mDialog != null ? mDialog.getContext() : getActivity());
    }

    @Override
    void performActivityCreated() {
        if (!mShowsDialog || mDialog == null) {
            return;
        }
        View view = getView();
        if (view != null) {
            mDialog.setContentView(view);
        }
        mDialog.setOwnerActivity(getActivity());
        mDialog.setCancelable(mCancelable);
        mDialog.setOnCancelListener(this);
        mDialog.setOnDismissListener(this);
    }

    @Override
    void performStarted() {
        if (mDialog != null && !mDismissed) {
            mViewDestroyed = false;
            mDialog.show();
        }
    }

    @Override
    void performStopping() {
        if (mDialog != null) {
            mDialog.hide();
        }
    }

    @Override
    void performDestroyingView() {
        if (mDialog != null) {
            mViewDestroyed = true;
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
