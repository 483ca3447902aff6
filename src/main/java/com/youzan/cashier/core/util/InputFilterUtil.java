package com.youzan.cashier.core.util;

import android.text.InputFilter;
import android.text.Spanned;

/** Input filters for number fields. */
public class InputFilterUtil {

    /**
     * Filters that let through only a number from min to max with at most the given decimals (an
     * empty field is allowed, so it can be cleared and typed again).
     */
    public static InputFilter[] createFilters(final float min, final float max, final int decimals) {
        return new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // filter gets only pieces, so this rebuilds the text as it would be after the
                // edit: "12" plus "3" typed at the end gives "123".
                String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length());
                if (result.isEmpty()) {
                    return null;
                }
                // With decimals 2 this is \d+(\.\d{0,2})?: "1." and "1.25" pass, while "1.255",
                // ".5" and "-1" fail. Returning "" drops the edit.
                String pattern = decimals > 0 ? "\\d+(\\.\\d{0," + decimals + "})?" : "\\d+";
                if (!result.matches(pattern)) {
                    return "";
                }
                float value = Float.parseFloat(result);
                // Below min is refused only when no further digit can lift it (a whole number
                // starting with 0); otherwise the field may still be typed into range.
                boolean belowForGood = value < min && decimals == 0 && result.startsWith("0");
                return value > max || belowForGood ? "" : null;
            }
        }};
    }
}
