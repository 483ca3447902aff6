/*
 * Reads the shop settings cached in shared preferences under "shop_setting" and derives labels,
 * bank account ids and settlement options from them. getSettlementTypes and
 * getFilteredSettlementTypes take the stored settlement list and pass it through
 * expandSettlementTypes or filterAvailableSettlements. Both of these rebuild the list in a fixed
 * type order. Missing settings anywhere on that path give an empty list rather than null. Each
 * call re-reads the stored object, so results follow the latest saved settings.
 */
package com.youzan.cashier.core.util;

import android.content.Context;

import com.youzan.cashier.core.R;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopSetting;
import com.youzan.cashier.core.enums.Enums;
import com.youzan.cashier.core.http.entity.BankAccount;
import com.youzan.cashier.core.http.entity.SettlementType;
import com.youzan.cashier.core.pay.PosPayManager;

import java.util.ArrayList;
import java.util.List;

public class ShopUtil {

    /**
     * Returns the label of the first ShopVerifyLimit constant whose value equals type, or null
     * when none matches.
     */
    public static String getShopVerifyLimitLabel(int type) {
        String label = null;
        for (Enums.ShopVerifyLimit shopVerifyLimit : Enums.ShopVerifyLimit.values()) {
            if (shopVerifyLimit.getValue() == type) {
                label = shopVerifyLimit.getLabel();
                break;
            }
        }
        return label;
    }

    public static String getAmountLimitText(Context context, long amount) {
        String limitAmountFormat = context.getString(R.string.limit_amount_is_available);
        String noLimitString = context.getString(R.string.limit_amount_no_limit);
        // Zero means no limit. Any other amount is converted to a yuan string for the format, so
        // 50000 becomes "500.00".
        return amount != 0 ? String.format(limitAmountFormat, AmountUtil.fenToYuanString(String.valueOf(amount))) : noLimitString;
    }

    /**
     * Output order follows the fixed type array, not the input. For each type only the first
     * non-null entry with that type is kept, so later duplicates and types outside the array never
     * appear. Type 104 is kept only while PosPayManager.isPosPayEnabled() returns true. Example:
     * input [104, 102, 102] with POS pay off gives [102].
     */
    private static List<SettlementType> filterAvailableSettlements(List<SettlementType> data) {
        /**
         * the order of the settlement type array determines the order of the
         * settlement option, don't mess it up.
         */
        int[] settlementTypeOrder = new int[]{
                102,
                201,
                105,
                104,
        };

        List<SettlementType> availableSettlement = new ArrayList<>();

        // loop through the settlement type order and find the available settlement.
        for (int element : settlementTypeOrder) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i) != null && data.get(i).type == element && (data.get(i).type != 104
                        || data.get(i).type == 104 && PosPayManager.isPosPayEnabled())) {
                    availableSettlement.add(data.get(i));
                    break;
                }
            }
        }

        return availableSettlement;
    }

    public static boolean hasBankAccounts() {
        ShopSetting shopSetting = BaseSharedPreferences.getInstance().getObject("shop_setting", ShopSetting.class);
        // An empty but non-null account list still counts as having accounts.
        if (null != shopSetting && null != shopSetting.getBankAccountList()) {
            return true;
        }
        return false;
    }

    public static String getBankAccountId(int type) {
        ShopSetting shopSetting = BaseSharedPreferences.getInstance().getObject("shop_setting", ShopSetting.class);
        if (null != shopSetting && null != shopSetting.getBankAccountList()) {
            List<BankAccount> bankAccountList = shopSetting.getBankAccountList();
            int bankAccountSize = bankAccountList.size();
            for (int i = 0; i < bankAccountSize; i++) {
                // Returns the id of the first account whose type matches. A missing settings
                // object and a failed match both give an empty string.
                if (bankAccountList.get(i).type == type) {
                    return bankAccountList.get(i).id;
                }
            }
            return "";
        }
        return "";
    }

    /**
     * Works like filterAvailableSettlements but also keeps type 103 and does not check POS pay
     * status for 104. Right after a 105 entry it inserts a new SettlementType, with only its type
     * set here, to 106. Example: input [104, 105, 102] gives [102, 105, 106, 104].
     */
    private static List<SettlementType> expandSettlementTypes(List<SettlementType> data) {
        /**
         * the order of the settlement type array determines the order of the
         * settlement option, don't mess it up.
         */
        int[] settlementTypeOrder = new int[]{
                102,
                103,
                201,
                105,
                104,
        };

        List<SettlementType> availableSettlement = new ArrayList<>();

        // loop through the settlement type order and find the available settlement.
        for (int element : settlementTypeOrder) {

            for (int i = 0; i < data.size(); i++) {
                if (data.get(i) != null && data.get(i).type == element
                        && (data.get(i).type == 102
                        || data.get(i).type == 103
                        || data.get(i).type == 105
                        || data.get(i).type == 104
                        || data.get(i).type == 201)
                        ) {
                    availableSettlement.add(data.get(i));
                    if (data.get(i).type == 105) {
                        SettlementType accountPay = new SettlementType();
                        accountPay.type = 106;
                        availableSettlement.add(accountPay);
                    }
                    break;
                }
            }
        }

        return availableSettlement;
    }

    public static boolean isSettlementOptionOpen() {
        ShopSetting shopSetting = BaseSharedPreferences.getInstance().getObject("shop_setting", ShopSetting.class);
        if (shopSetting == null
                || shopSetting.getCashierSetting() == null
                || shopSetting.getCashierSetting().settlement == null
                || shopSetting.getCashierSetting().settlement.value == null
                || shopSetting.getCashierSetting().settlement.value.isEmpty()) {
            return false;
        }
        List<SettlementType> types = shopSetting.getCashierSetting().settlement.value;
        for (SettlementType type : types) {
            // The first non-null entry of type 107 decides the result through its open flag.
            // Without such an entry, or without stored settings, the option is off.
            if (type != null && type.type == 107) {
                return type.open;
            }
        }
        return false;
    }


    /**
     * This variant returns the expanded list with the extra 106 entry after 105 and applies no POS
     * pay check; getFilteredSettlementTypes applies the filtered order instead.
     */
    public static List<SettlementType> getSettlementTypes() {
        ShopSetting shopSetting = BaseSharedPreferences.getInstance().getObject("shop_setting", ShopSetting.class);
        // Guards shopSetting, cashierSetting, settlement and its value; any null gives an empty
        // list.
        return null == shopSetting || null == shopSetting.getCashierSetting()
                || null == shopSetting.getCashierSetting().settlement
                || null == shopSetting.getCashierSetting().settlement.value ? new ArrayList<SettlementType>() :
                expandSettlementTypes(shopSetting.getCashierSetting().settlement.value);
    }

    /**
     * 获取支付方式
     */
    public static List<SettlementType> getFilteredSettlementTypes() {
        // Unlike isSettlementOptionOpen, an empty stored list is not special-cased here; it passes
        // through the filter and yields an empty result.
        ShopSetting shopSetting = BaseSharedPreferences.getInstance().getObject("shop_setting", ShopSetting.class);
        return null == shopSetting || null == shopSetting.getCashierSetting()
                || null == shopSetting.getCashierSetting().settlement
                || null == shopSetting.getCashierSetting().settlement.value ? new ArrayList<SettlementType>() :
                filterAvailableSettlements(shopSetting.getCashierSetting().settlement.value);
    }
}
