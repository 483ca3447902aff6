// Stand-in for the Android support library's AlertDialog (not served): the framework's
// android.app.AlertDialog shows it; the Builder collects what the code sets and hands it on.
package android.support.v7.app;

import android.content.Context;
import android.view.View;

public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;
        private View mView;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(mContext);
            if (mView != null) {
                dialog.setView(mView);
            }
            return dialog;
        }
    }
}
