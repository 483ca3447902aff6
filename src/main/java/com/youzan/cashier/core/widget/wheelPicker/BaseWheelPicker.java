/*
 * Builds a horizontal row of wheel columns, one per inner list given to bindData, all sharing
 * equal width through the weighted layout params set up in the constructor. When a column's
 * selection changes, it is forwarded to the callback at the same index, if there is one.
 * getSelectPositions reads back the current item of every column, in order.
 */
package com.youzan.cashier.core.widget.wheelPicker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.WheelPicker;
import com.youzan.cashier.base.utils.DensityUtil;
import com.youzan.cashier.core.R;

import java.util.ArrayList;
import java.util.List;

public class BaseWheelPicker extends LinearLayout {

    /**
     * One instance is shared by every column: width 0 with weight 1 splits the row evenly, with a
     * 5dp margin on each side.
     */
    private LayoutParams layoutParams;
    private Context      context;

    private List<WheelPickerSelectCallBack> callBacks;
    /**
     * Columns in creation order; the list index is the wheel index reported to callbacks.
     */
    private List<WheelPicker>                pickers = new ArrayList<>();

    public BaseWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout();
    }

    /**
     * Styles a new wheel, adds it to this layout and returns it; the index is captured by the
     * listener so a selection reports which column changed.
     */
    private WheelPicker createPicker(final int index) {
        WheelPicker picker = new WheelPicker(context);
        picker.setItemTextSize(DensityUtil.dp2px(context, 16.0));
        picker.setSelectedItemTextColor(ResourcesCompat.getColor(getResources(), R.color.text_normal, null));
        picker.setCurved(false);
        picker.setVisibleItemCount(5);
        picker.setIndicator(true);
        picker.setIndicatorColor(ResourcesCompat.getColor(getResources(), R.color.text_sub, null));
        picker.setAtmospheric(true);
        picker.setItemAlign(1);

        picker.setLayoutParams(layoutParams);
        picker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker wheelPicker, Object data, int position) {
                // Callbacks may be null or shorter than the column count; a column without a
                // matching callback reports nothing. The field is read at selection time, so the
                // list stored by bindData is the one used.
                if (callBacks != null && index < callBacks.size()) {
                    callBacks.get(index).onWheelSelected(index, position);
                }
            }
        });
        addView(picker);
        return picker;
    }

    private void initLayout() {
        int margin = DensityUtil.dp2px(context, 5.0);
        layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin, margin, margin, margin);
        // Width 0 with weight 1 overrides MATCH_PARENT so the columns share the width equally,
        // e.g. three columns each get one third.
        layoutParams.width = 0;
        layoutParams.weight = 1;

        setOrientation(HORIZONTAL);
    }

    /**
     * selectPositions may be shorter than data, and missing entries start at position 0: with
     * three lists and {2} the columns start at 2, 0, 0. Each call appends new columns after any
     * existing ones.
     */
    public void bindData(@NonNull List<List<String>> data, int[] selectPositions, List<WheelPickerSelectCallBack> callBacks) {
        for (int i = 0; i < data.size(); i++) {
            pickers.add(createPicker(i));
            pickers.get(i).setData(data.get(i));
            pickers.get(i).setSelectedItemPosition(selectPositions.length > i ? selectPositions[i] : 0);
        }
        this.callBacks = callBacks;
    }

    /**
     * 获取当前选择的pos
     */
    public int[] getSelectPositions() {
        // One entry per column, in the same order as the lists passed to bindData; empty if
        // bindData has not been called.
        int[] positions = new int[pickers.size()];
        for (int i = 0; i < pickers.size(); i++) {
            positions[i] = pickers.get(i).getCurrentItemPosition();
        }
        return positions;
    }

    /**
     * wheelIndex is the column index, pos the item position within that column's list.
     */
    public interface WheelPickerSelectCallBack {
        void onWheelSelected(int wheelIndex, int pos);
    }
}
