package com.youzan.cashier.base.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that drops emoji from whatever is typed or pasted. The emoji filter always runs first,
 * also after callers replace the filters with setFilters (a length filter, say).
 */
public class ExcludeEmojiEditText extends EditText {

    private static final InputFilter EMOJI_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            // Stays null until the first emoji, so input without emoji is never copied.
            StringBuilder kept = null;
            int i = start;
            while (i < end) {
                // Walks by code point so a surrogate pair is judged and dropped as a whole.
                int cp = Character.codePointAt(source, i);
                int n = Character.charCount(cp);
                if (isEmoji(cp)) {
                    if (kept == null) {
                        // Copies the text before the first emoji; later kept code points are
                        // appended.
                        kept = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (kept != null) {
                    kept.appendCodePoint(cp);
                }
                i += n;
            }
            return kept; // null keeps the input as it is
        }
    };

    public ExcludeEmojiEditText(Context context) {
        this(context, null);
    }

    public ExcludeEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        // Passes the current filters, XML ones such as maxLength included, through the override so
        // the emoji filter sits first from the start.
        setFilters(getFilters());
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        // Already present: the caller's order is kept, and handing getFilters back adds no second
        // copy.
        for (InputFilter f : filters) {
            if (f == EMOJI_FILTER) {
                super.setFilters(filters);
                return;
            }
        }
        InputFilter[] all = new InputFilter[filters.length + 1];
        all[0] = EMOJI_FILTER;
        System.arraycopy(filters, 0, all, 1, filters.length);
        super.setFilters(all);
    }

    /** Pictographs, symbols and dingbats, and the joiners and selectors that build emoji. */
    static boolean isEmoji(int cp) {
        // Variation selectors and the keycap mark are dropped everywhere, also after plain digits
        // or letters.
        return (cp >= 0x1F000 && cp <= 0x1FAFF)
                || (cp >= 0x2600 && cp <= 0x27BF)
                || (cp >= 0x2300 && cp <= 0x23FF)
                || (cp >= 0x2B00 && cp <= 0x2BFF)
                || (cp >= 0xFE00 && cp <= 0xFE0F)
                || (cp >= 0xE0000 && cp <= 0xE007F)
                || cp == 0x200D || cp == 0x20E3;
    }
}
