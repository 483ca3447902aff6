/*
 * Builds the fixed list of tips for the scan input screen, each pairing a mipmap icon id with a
 * string resolved from the given context.
 */
package com.youzan.cashier.scan.common.presenter;

import android.content.Context;
import android.util.Pair;

import com.youzan.cashier.scan.R;

import java.util.ArrayList;
import java.util.List;

public class ScanInputPresenter {

    /**
     * Returns a new list of nine pairs on each call, in the order added from tip 1 to tip 9; the
     * caller may change it freely because no other caller shares it.
     */
    public List<Pair<Integer, String>> getInputTips(Context context) {
        List<Pair<Integer, String>> inputTips = new ArrayList<>();

        inputTips.add(new Pair<>(R.mipmap.ic_scan_input_kaidan, context.getString(R.string.scan_input_tip_item_1)));
        inputTips.add(new Pair<>(R.mipmap.ic_scan_input_coupon, context.getString(R.string.scan_input_tip_item_2)));
        inputTips.add(new Pair<>(R.mipmap.ic_scan_input_shoukuan, context.getString(R.string.scan_input_tip_item_3)));
        inputTips.add(new Pair<>(R.mipmap.ic_scan_input_add_product, context.getString(R.string.scan_input_tip_item_4)));
        inputTips.add(new Pair<>(R.mipmap.ic_scan_input_bill, context.getString(R.string.scan_input_tip_item_5)));
        inputTips.add(new Pair<>(R.mipmap.ic_scan_input_print, context.getString(R.string.scan_input_tip_item_6)));
        inputTips.add(new Pair<>(R.mipmap.ic_scan_input_refund, context.getString(R.string.scan_input_tip_item_7)));
        inputTips.add(new Pair<>(R.mipmap.ic_scan_input_tablecard, context.getString(R.string.scan_input_tip_item_8)));
        inputTips.add(new Pair<>(R.mipmap.ic_scan_input_join_shop, context.getString(R.string.scan_input_tip_item_9)));

        return inputTips;
    }
}
