package com.youzan.cashier.core.util;

import android.text.Html;
import android.text.Spanned;

/** HTML text (font colours, line breaks) as styled text for a TextView. */
public class HtmlUtil {

    public static Spanned fromHtml(String html) {
        // Null gives empty text. FROM_HTML_MODE_LEGACY needs API 24 or newer.
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }
}
