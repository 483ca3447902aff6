package com.youzan.cashier.core.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.widget.EditText;

import com.youzan.cashier.core.R;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.core.IWeightDevice;
import com.youzan.cashier.support.core.WeightUnit;

import java.math.BigDecimal;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Asks for the weight of goods sold by weight before they go on the order; a connected scale
 * fills it in. The weighed goods (amount in thousandths of their unit) go to the listener.
 */
public class WeighingGoodsDialogFragment extends DialogFragment {

    public static final String TAG = "WeighingGoodsDialogFragment";

    private SaleItems goods;
    private IGoodsAddListener listener;
    private Subscription scale;

    public interface IGoodsAddListener {
        void addSaleItem(SaleItems goods);
    }

    public static WeighingGoodsDialogFragment newInstance(SaleItems goods, IGoodsAddListener listener) {
        WeighingGoodsDialogFragment fragment = new WeighingGoodsDialogFragment();
        fragment.goods = goods;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system restores this fragment without its listener; it closes, to be opened anew.
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText input = new EditText(getActivity());
        input.setId(R.id.weighing_dialog_input);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setHint(goods == null || goods.unit == null ? "" : goods.unit);
        DeviceManager devices = DeviceManager.getInstance();
        if (devices != null && goods != null) {
            scale = devices.getWeights().subscribe(new Action1<IWeightDevice.Weight>() {
                @Override
                public void call(IWeightDevice.Weight weight) {
                    WeightUnit unit = WeightUnit.fromCode(goods.unit);
                    if (weight != null && unit != null) {
                        input.setText(weight.getValue().multiply(weight.getUnit().getFactor())
                                .divide(unit.getFactor(), 3, BigDecimal.ROUND_HALF_UP).toPlainString());
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable error) {
                    // the scale went away: the weight is typed in
                }
            });
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(goods == null ? "" : goods.productName)
                .setView(input)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.positive, (dialog, which) -> add(input.getText().toString()))
                .create();
    }

    @Override
    public void onDestroy() {
        if (scale != null) {
            scale.unsubscribe();
        }
        super.onDestroy();
    }

    /** Adds the goods at the weight typed; a weight that is not above 0 is ignored. */
    boolean add(String weight) {
        if (goods == null || listener == null || !AmountUtil.isDecimalNumber(weight)) {
            return false;
        }
        int amount = AmountUtil.parseThousandths(weight);
        if (amount <= 0) {
            return false;
        }
        goods.amount = amount;
        listener.addSaleItem(goods);
        return true;
    }
}
