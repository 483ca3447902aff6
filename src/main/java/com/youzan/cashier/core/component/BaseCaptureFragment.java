package com.youzan.cashier.core.component;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youzan.scan.OnDecodedListener;

/**
 * Camera scan screen shown inside a host's container: inflates the layout given to newInstance and
 * passes each decoded code to its OnDecodedListener. The camera is a device that is not here, so
 * codes come only through decode(String) (a test, or a scanner the host wires). After a code,
 * decoding pauses until setDecoding(true) resumes it; stopDecoding() stops it for good.
 */
public class BaseCaptureFragment extends Fragment {

    private static final String ARG_LAYOUT = "capture_layout";
    private static final String ARG_HINT = "capture_hint";

    private OnDecodedListener listener;
    /**
     * Decoding starts on. Each accepted code turns it off until setDecoding(true).
     */
    private boolean decoding = true;

    public static BaseCaptureFragment newInstance(int layoutId) {
        BaseCaptureFragment fragment = new BaseCaptureFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT, layoutId);
        fragment.setArguments(args);
        return fragment;
    }

    /** A scan screen with no layout of the host's: it shows the hint (what to scan). */
    public static BaseCaptureFragment newInstance(String hint) {
        BaseCaptureFragment fragment = new BaseCaptureFragment();
        Bundle args = new Bundle();
        args.putString(ARG_HINT, hint);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hosts that open a scan screen by route pass its layout as "extra_layout".
        Bundle args = getArguments();
        // ARG_LAYOUT wins over "extra_layout". 0 means no layout.
        int layoutId = args == null ? 0 : args.getInt(ARG_LAYOUT, args.getInt("extra_layout"));
        // The hint is used only when there is no layout.
        if (layoutId == 0 && args != null && args.getString(ARG_HINT) != null) {
            TextView hint = new TextView(inflater.getContext());
            hint.setGravity(Gravity.CENTER);
            hint.setText(args.getString(ARG_HINT));
            return hint;
        }
        // With neither a layout nor a hint, the fragment has no view.
        return layoutId == 0 ? null : inflater.inflate(layoutId, container, false);
    }

    public void setOnDecodedListener(OnDecodedListener listener) {
        this.listener = listener;
    }

    public void setDecodedListener(OnDecodedListener listener) {
        // Same as setOnDecodedListener().
        setOnDecodedListener(listener);
    }

    /** Closes the scan screen: removes it from its manager. */
    public void dismiss() {
        if (getFragmentManager() != null) {
            // Allowing state loss lets dismiss work after the host saved its state. Without a
            // manager it does nothing.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /** Takes a decoded code; returns false when decoding is paused or stopped. */
    public boolean decode(String text) {
        if (!decoding || listener == null || text == null) {
            return false;
        }
        // Paused before the listener runs, so a second code (even one passed during the callback)
        // is refused. The listener resumes decoding with setDecoding(true).
        decoding = false;
        listener.onDecoded(text);
        return true;
    }

    /** Stops decoding and lets go of the listener (the host's view is going away). */
    public void stopDecoding() {
        decoding = false;
        // Dropping the listener keeps setDecoding(true) from resuming until a new listener is set.
        listener = null;
    }

    /** The host's view is going away: same as stopDecoding(). */
    public void release() {
        stopDecoding();
    }

    /** Resumes (true) or pauses (false) decoding. */
    public void setDecoding(boolean resume) {
        // With no listener, decoding stays off whatever is asked.
        decoding = resume && listener != null;
    }
}
