/*
 * Converts and formats money and ratio values. Amounts are long integers in hundredths of a yuan,
 * and the yuan/fen converters parse text through BigDecimal. Commas, blanks and the literal "null"
 * are handled before any arithmetic. isMeaningfulString and isDecimalNumber act as the gate in
 * front of fenToYuanString and yuanToFen, which return zero values instead of throwing on bad
 * text. The other helpers apply percent discounts, round amounts by a wipe type, build labels or a
 * spannable, and format thousandths and percents.
 */
package com.youzan.cashier.core.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.base.utils.DensityUtil;
import com.youzan.cashier.core.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;

public class AmountUtil {

    /**
     * This source-retention marker has no members and tags roundAmount's zeroType argument; it
     * documents the parameter but checks no values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TO_ZERO_TYPE {

    }

    /**
     * Treats discount as the percent taken off. For discount 15 and amount 1000, 1000 × 0.15 = 150
     * after half-up rounding, giving 850. Values outside 0–100 leave the amount unchanged, and
     * dividing by 100 always terminates, so divide cannot throw here.
     */
    public static long applyPercentDiscount(int discount, long amount) {
        if (discount < 0 || discount > 100) return amount;

        BigDecimal percentage = new BigDecimal(discount).divide(new BigDecimal(100));
        BigDecimal discountAmount = new BigDecimal(amount).multiply(percentage)
                .setScale(0, BigDecimal.ROUND_HALF_UP);

        return amount - discountAmount.longValue();
    }

    // 1: drop the last digit, 2: drop the last two digits, 3: round to the nearest ten
    public static long roundAmount(long amount, @TO_ZERO_TYPE int zeroType) {
        if (zeroType == 1) {
            // 1234 becomes 1230. Java's remainder keeps the sign of the amount, so -1234 becomes
            // -1230.
            amount -= amount % 10;
        } else if (zeroType == 2) {
            amount -= amount % 100;
        } else if (zeroType == 3) {
            // 1234 → 12.34 → 12.3 (half-up at one decimal) → 1230, and 1235 → 12.35 → 12.4 → 1240.
            // Any other zeroType returns the amount unchanged.
            BigDecimal amountRounded = new BigDecimal(amount).divide(new BigDecimal(100)).setScale(1, BigDecimal.ROUND_HALF_UP);
            amount = amountRounded.multiply(new BigDecimal(100)).longValue();
        }

        return amount;
    }

    public static Spannable buildYuanSpannable(String yuan, Context context) {
        // The span starts at index 2, just after the "¥ " prefix, so the symbol keeps the view's
        // text size while the digits get 35dp converted to pixels.
        String amountString = "¥ " + yuan;
        Spannable spannableString = new SpannableString(amountString);
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.dp2px(context, 35.0)), 2,
                yuan.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Type 0 and any value outside 1–3 give an empty string. Labels are resolved through the
     * application context held by AppHolder.
     */
    public static String getWipeLabel(int type) {
        Context context = AppHolder.getInstance().getContext();
        switch (type) {
            case 0:
                return "";
            case 1:
                return context.getString(R.string.setting_wipe_points);
            case 2:
                return context.getString(R.string.setting_wipe_angle);
            case 3:
                return context.getString(R.string.setting_rounded_to_angle);
        }

        return "";
    }

    public static String formatPercent(long percent) {
        // The input is in hundredths of a percent: 1250 gives "12.5%", and 5 gives "0.05%".
        return (float) percent / 100 + "%";
    }

    public static boolean isMeaningfulString(String text) {
        // Rejects null, empty text and the word "null" in any letter case.
        return text != null && !TextUtils.isEmpty(text) && !text.equalsIgnoreCase("null");
    }

    public static String formatThousandths(int thousandth) {
        // Divides by 1000 and floors to three decimals before dropping trailing zeros: 1500 gives
        // "1.5", 1234 gives "1.234" and 2000 gives "2". toPlainString keeps the result out of
        // exponent notation.
        return new BigDecimal(thousandth).divide(new BigDecimal(1000)).setScale(3, BigDecimal.ROUND_FLOOR).stripTrailingZeros().toPlainString();
    }

    public static String formatThousandthsLong(long thousandth) {
        return new BigDecimal(thousandth).divide(new BigDecimal(1000)).setScale(3, BigDecimal.ROUND_FLOOR).stripTrailingZeros().toPlainString();
    }

    /**
     * Returns "0.00" for null, blank, "null" or non-numeric text. Commas are removed first, so
     * "1,234" gives "12.34", and extra precision is floored, so "12.5" gives "0.12".
     */
    public static String fenToYuanString(String fen) {
        if (!isMeaningfulString(fen)) return "0.00";
        fen = fen.replaceAll(",", "");
        if (!isDecimalNumber(fen)) return "0.00";
        try {
            BigDecimal fenDecimal = new BigDecimal(fen);
            return fenDecimal.divide(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_FLOOR).toString();
        } catch (NumberFormatException e) {
            e.printStackTrace();

        }
        return (Float.parseFloat(fen) / 100) + "";
    }

    /**
     * Commas and one trailing dot are dropped, so "1,234." gives 123400. Fractions of a fen are
     * floored, so "12.345" gives 1234. Empty or non-numeric text returns 0.
     */
    public static long yuanToFen(String yuan) {
        if (!isMeaningfulString(yuan)) return 0;

        yuan = yuan.replaceAll(",", "");
        if (yuan.endsWith(".")) {
            yuan = yuan.substring(0, yuan.length() - 1);
        }

        if (!isDecimalNumber(yuan)) return 0;
        try {
            BigDecimal yuanDecimal = new BigDecimal(yuan);
            return yuanDecimal.multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_FLOOR).longValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return (long) (Float.parseFloat(yuan) * 100);
    }

    /**
     * Scales by 1000 and rounds half-up, so "1.2345" gives 1235. The input must be numeric text,
     * because null or non-numeric strings throw from the BigDecimal constructor.
     */
    public static int parseThousandths(String thousandth) {
        return new BigDecimal(thousandth).multiply(new BigDecimal(1000))
                .setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    /**
     * Accepts exactly what BigDecimal's String constructor parses, including signs and exponents
     * such as "1E3".
     */
    public static boolean isDecimalNumber(String text) {
        boolean isDecimal = false;
        if (isMeaningfulString(text)) {
            try {
                new BigDecimal(text);
                isDecimal = true;
            } catch (NumberFormatException ignore) {

            }
        }
        return isDecimal;
    }

    public static String groupWithSpaces(String src) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < src.length(); i++) {
            stringBuilder.append(src.charAt(i));
            // A space follows every fourth character, including the last one: "12345678" gives
            // "1234 5678 " and "123456" gives "1234 56".
            if ((i + 1) % 4 == 0 && i != 0) stringBuilder.append(" ");
        }
        return stringBuilder.toString();
    }
}
