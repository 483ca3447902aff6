package com.youzan.cashier.base.utils;

import com.youzan.cashierhd.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates for the screens. Times are epoch milliseconds; a time given as text is either those
 * milliseconds in digits or a date text such as "2017-05-01 12:30:00".
 */
public class DateUtil {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";
    /**
     * The patterns are tried longest first because parsing needs only a leading match.
     * "yyyy-MM-dd" would accept a date-time text and drop its time.
     */
    private static final String[] TEXT_PATTERNS = {"yyyy-MM-dd HH:mm:ss", DATE_TIME, DATE};
    /**
     * A fixed 86,400,000 ms. getDaysAgo and getTodayEnd count every day as this long.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private DateUtil() {
    }

    public static String format(Date date, String pattern) {
        // SimpleDateFormat is not thread-safe, so one is made per call rather than shared. A null
        // date gives "".
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String format(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }

    public static String format(String time, String pattern) {
        Date date = toDate(time);
        // Text that is neither digits nor a known pattern comes back unchanged, and null comes
        // back as "".
        return date == null ? StringUtil.toStr(time) : format(date, pattern);
    }

    /** The day, "yyyy-MM-dd". */
    public static String formatDate(long millis) {
        return format(millis, DATE);
    }

    public static String formatDate(String time) {
        return format(time, DATE);
    }

    public static String formatDate(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatDate(String time, String pattern) {
        return format(time, pattern);
    }

    public static String formatTime(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatTime(String time, String pattern) {
        return format(time, pattern);
    }

    public static String formatTimestamp(String time, String pattern) {
        return format(time, pattern);
    }

    /** "yyyy-MM-dd HH:mm". */
    public static String formatDateTime(Date date) {
        return format(date, DATE_TIME);
    }

    /** The date in the text, or null when the text does not fit the pattern. */
    public static Date parseDate(CharSequence text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            // The text is trimmed first. Characters after the part that fits the pattern are
            // ignored, not rejected.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.toString().trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date == null ? new Date() : date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * Whether begin and end make a range (both set, begin not after end). which says which end
     * was just picked (1 begin, 2 end); a bad range is toasted against that end.
     */
    public static boolean checkDateRange(int which, Date begin, Date end) {
        if (begin == null || end == null) {
            // With one end missing, this is true only when the end just picked is the one that is
            // set. For example, which 1 with begin set and end null gives true. No toast is shown
            // in this case.
            return begin != null && which == 1 || end != null && which == 2;
        }
        if (begin.after(end)) {
            // which 2 means the end was just picked, so the message is about the end.
            ToastUtil.show(which == 2 ? R.string.base_date_end_before_begin : R.string.base_date_begin_after_end);
            return false;
        }
        return true;
    }

    public static boolean isValidDateRange(int which, Date begin, Date end) {
        return checkDateRange(which, begin, end);
    }

    public static Date getCurrentDate() {
        return new Date();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** Now, n days back. */
    public static long getDaysAgo(int days) {
        // DAY is a long, so days * DAY is computed in long and large counts don't overflow int.
        return System.currentTimeMillis() - days * DAY;
    }

    /** 00:00:00.000 today. */
    public static long getTodayStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** 23:59:59.999 today. */
    public static long getTodayEnd() {
        // Start plus 86,400,000 - 1 ms gives 23:59:59.999.
        return getTodayStart() + DAY - 1;
    }

    public static long getTodayBeginTime() {
        return getTodayStart();
    }

    public static long getTodayEndTime() {
        return getTodayEnd();
    }

    /** The start of the day n days before today; with the end of today it spans n + 1 days. */
    public static long getBeginTimeDaysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getTodayStart());
        // Calendar steps by calendar day, so the result stays at 00:00. For example, 6 days back
        // together with getRecentEndTime spans 7 days.
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTimeInMillis();
    }

    /** The end of a recent range: the end of today. */
    public static long getRecentEndTime() {
        return getTodayEnd();
    }

    private static Date toDate(String time) {
        // Null or blank text gives null.
        if (time == null || time.trim().isEmpty()) {
            return null;
        }
        String text = time.trim();
        // Digits-only text is always read as epoch milliseconds, never as a date written without
        // separators.
        if (StringUtil.isNumber(text)) {
            return new Date(Long.parseLong(text));
        }
        for (String pattern : TEXT_PATTERNS) {
            Date date = parseDate(text, pattern);
            if (date != null) {
                return date;
            }
        }
        return null;
    }
}
