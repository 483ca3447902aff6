package com.youzan.cashier.base.utils;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/** Checks and formats for the texts and numbers the screens show or read. */
public class StringUtil {

    /**
     * No sign and no decimal point, so "-5" and "1.0" fail.
     */
    private static final Pattern DIGITS = Pattern.compile("^\\d+$");
    /**
     * No sign, and a point needs digits on both sides, so ".5" and "5." fail.
     */
    private static final Pattern DECIMAL = Pattern.compile("^\\d+(\\.\\d+)?$");
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * 15 digits, or 17 digits followed by a digit, X or x.
     */
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");
    /**
     * Digit i of the first 17 is multiplied by ID_WEIGHTS[i]. The check character is ID_CHECKS at
     * the sum mod 11.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECKS = "10X98765432";

    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /** Null-safe trim; null stays null. */
    public static String trim(String text) {
        return text == null ? null : text.trim();
    }

    /** "" for null, else the value as text. */
    public static String toStr(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /** An id as text; null and 0 give "". */
    public static String formatId(Object id) {
        String text = toStr(id).trim();
        // Only an exact "0" is blanked; "00" and "0.0" stay as they are.
        return "0".equals(text) ? "" : text;
    }

    /** A number that is present and not 0. */
    public static boolean isNotZero(String number) {
        BigDecimal value = toDecimal(number);
        // signum ignores scale, so "0.00" counts as zero.
        return value != null && value.signum() != 0;
    }

    public static boolean isNotZero(long number) {
        return number != 0;
    }

    public static boolean isNotZero(double number) {
        return number != 0;
    }

    /** An amount text such as "¥0.00" or "12.50" that is not zero; currency signs and commas are skipped. */
    public static boolean isNotZeroAmount(String amount) {
        // Only digits, the point and the minus sign are kept, so "¥1,234.50" reads as 1234.50.
        // Text with no digits gives "" and then false.
        return amount != null && isNotZero(amount.replaceAll("[^0-9.\\-]", ""));
    }

    public static boolean isNotZeroAmount(long amount) {
        return amount != 0;
    }

    /** A number that is present and not negative. */
    public static boolean isValid(String number) {
        BigDecimal value = toDecimal(number);
        // "0", "0.00" and "-0" all count as valid.
        return value != null && value.signum() >= 0;
    }

    public static boolean isValid(long number) {
        return number >= 0;
    }

    public static boolean isValid(double number) {
        return number >= 0;
    }

    /** Digits only, such as an amount in fen. */
    public static boolean isNumber(String text) {
        // Unlike isDecimalNumber and isMobile, this does not trim, so " 12" fails.
        return text != null && DIGITS.matcher(text).matches();
    }

    public static boolean isNumeric(String text) {
        return isNumber(text);
    }

    /** A plain decimal such as "3" or "1.25". */
    public static boolean isDecimalNumber(String text) {
        return text != null && DECIMAL.matcher(text.trim()).matches();
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobile(String text) {
        return text != null && MOBILE.matcher(text.trim()).matches();
    }

    public static boolean isMobilePhone(String text) {
        return isMobile(text);
    }

    public static boolean isEmail(CharSequence text) {
        return text != null && EMAIL.matcher(text.toString().trim()).matches();
    }

    /** A 15 digit, or 18 character resident id whose last character is its check digit. */
    public static boolean isIdCard(String text) {
        // The text is not trimmed, and a lowercase x passes the pattern.
        if (text == null || !ID_CARD.matcher(text).matches()) {
            return false;
        }
        if (text.length() == 15) {
            // A 15-digit id has no check digit, so the pattern alone decides.
            return true;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The pattern ensures the first 17 characters are digits, so each term is 0 to 9 times
            // its weight.
            sum += (text.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // sum % 11 is 0 to 10, which indexes the 11 characters of ID_CHECKS. The last character is
        // upper-cased so that x compares as X.
        return Character.toUpperCase(text.charAt(17)) == ID_CHECKS.charAt(sum % 11);
    }

    /** A mobile number in groups, "138 0013 8000"; other text is returned as it is. */
    public static String formatMobile(String mobile) {
        // Only the length is checked, so any 11 characters are grouped 3-4-4.
        if (mobile == null || mobile.length() != 11) {
            return toStr(mobile);
        }
        return mobile.substring(0, 3) + " " + mobile.substring(3, 7) + " " + mobile.substring(7);
    }

    /** An account (mobile or e-mail) with its middle hidden: "138****8000", "a***@b.com". */
    public static String maskAccount(String account) {
        if (account == null) {
            return "";
        }
        int at = account.indexOf('@');
        // An "@" at index 0 is not treated as e-mail; that text falls through to the length rule.
        if (at > 0) {
            // Keeps the first character and the whole domain, including the "@".
            return account.charAt(0) + "***" + account.substring(at);
        }
        if (account.length() >= 7) {
            return account.substring(0, 3) + "****" + account.substring(account.length() - 4);
        }
        // Text shorter than 7 characters is returned without a mask.
        return account;
    }

    public static String formatAccount(String account) {
        return maskAccount(account);
    }

    /** The name with "先生" (gender 1) or "女士" (gender 2) after it. */
    public static String formatNameWithGender(String name, Object gender) {
        // gender goes through toStr, so 1 and "1" both match.
        String g = toStr(gender).trim();
        String text = toStr(name);
        if ("1".equals(g)) {
            return text + " 先生";
        } else if ("2".equals(g)) {
            return text + " 女士";
        }
        return text;
    }

    /** A number without trailing zeros: 8.50 gives "8.5", 9.0 gives "9". */
    public static String formatNumber(Object number) {
        BigDecimal value = toDecimal(toStr(number));
        // Non-numeric input comes back as its own text, and null as "". toPlainString keeps 100 as
        // "100" rather than the 1E+2 that stripTrailingZeros leaves.
        return value == null ? toStr(number) : value.stripTrailingZeros().toPlainString();
    }

    /** A discount kept in tenths of a rate (85) as the rate shown (8.5). */
    public static String formatRate(long value) {
        // 85 gives "8.5", 90 gives "9" and 100 gives "10".
        return BigDecimal.valueOf(value).movePointLeft(1).stripTrailingZeros().toPlainString();
    }

    private static BigDecimal toDecimal(String number) {
        if (number == null || number.trim().isEmpty()) {
            return null;
        }
        try {
            // BigDecimal also accepts a sign and an exponent, so "-2" and "1e3" parse.
            return new BigDecimal(number.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
