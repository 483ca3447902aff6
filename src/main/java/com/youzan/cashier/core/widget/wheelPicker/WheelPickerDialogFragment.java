/*
 * Shows a BaseWheelPicker inside a dialog built by DialogUtil and, on confirm, hands the picker's
 * current positions to the result callback. The picker is inflated and bound in onCreateDialog
 * from the data, selectPositions and selectCallBacks fields, so they must be set before the dialog
 * is created. The activity kept in onAttach supplies the context for inflation and the dialog.
 */
package com.youzan.cashier.core.widget.wheelPicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.core.R;

import java.util.ArrayList;
import java.util.List;

public class WheelPickerDialogFragment extends DialogFragment {

    /**
     * Set by the onAttach(Activity) overload; onCreateDialog uses it for inflation and for the
     * dialog.
     */
    private Activity activity;

    private List<List<String>>                data;
    private int[]                             selectPositions;
    private BaseWheelPicker                   wheelPicker;
    private WheelPickerResultCallBack         resultCallBack;
    private List<BaseWheelPicker.WheelPickerSelectCallBack> selectCallBacks = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View layout = View.inflate(activity, R.layout.view_layout_wheel_picker_dialog, null);
        wheelPicker = (BaseWheelPicker) layout.findViewById(R.id.wheel_picker);
        // data must be non-null here, since bindData iterates over it.
        wheelPicker.bindData(data, selectPositions, selectCallBacks);

        return DialogUtil.createDialog(activity, layout, null,
                getString(R.string.confirm), null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Positions are read at click time, so they reflect where the user left
                        // each wheel; with no result callback, confirming delivers nothing.
                        if (resultCallBack != null) {
                            resultCallBack.onResult(wheelPicker.getSelectPositions());
                        }
                    }
                }, null, true);
    }

    public interface WheelPickerResultCallBack {
        void onResult(int[] positions);
    }

}
