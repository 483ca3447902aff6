package com.youzan.cashier.core.charts.formatter;

import java.util.Locale;

/** Writes an income bar's value (yuan) as money text, e.g. 123.4 -> "¥123.40". */
public class IncomeYValueFormatter {

    public String getFormattedValue(float value) {
        // Locale.CHINA keeps "." as the decimal mark. The value is rounded to two places.
        return String.format(Locale.CHINA, "¥%.2f", value);
    }
}
