package com.youzan.cashier.base.widget.inputfilter;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.youzan.cashierhd.R;

/**
 * Limits the length of mixed text where a Chinese (any non-ASCII) character counts 2 and an ASCII
 * character 1: a limit of 12 takes 6 Chinese characters or 12 letters. Input that does not fit is
 * cut, and a toast says the limit.
 */
public class LengthOfMixStringFilter implements InputFilter {
    private final Context context;
    private final int maxLength;

    public LengthOfMixStringFilter(Context context, int maxLength) {
        this.context = context;
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {
        // Room is the limit less the weight of the text kept on both sides of the replaced range
        // dstart..dend.
        int room = maxLength - weight(dest, 0, dstart) - weight(dest, dend, dest.length());
        int i = start;
        // Takes chars while they fit; with limit 12 and 10 used, one Chinese char or two letters
        // still go in.
        while (i < end && weight(source, i, i + 1) <= room) {
            room -= weight(source, i, i + 1);
            i++;
        }
        if (i == end) {
            return null; // fits as it is
        }
        if (i > start && Character.isHighSurrogate(source.charAt(i - 1))) {
            i--; // do not split a surrogate pair
        }
        if (context != null) {
            // The message gets the limit in Chinese characters (maxLength / 2, 6 for 12) and in
            // letters.
            Toast.makeText(context, context.getString(R.string.base_widget_max_length,
                    maxLength / 2, maxLength), Toast.LENGTH_SHORT).show();
        }
        // Can be empty, which rejects the whole input.
        return source.subSequence(start, i);
    }

    private static int weight(CharSequence s, int from, int to) {
        int w = 0;
        for (int i = from; i < to; i++) {
            // Counted per char, so a character outside the BMP weighs 4.
            w += s.charAt(i) < 0x80 ? 1 : 2;
        }
        return w;
    }
}
