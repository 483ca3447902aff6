/*
 * Three stacked text lines are filled by setDiscount from one TimeLimitedDiscount: the tag, the
 * period from start to end formatted to the minute, and a quota line.
 */
package com.youzan.cashier.core.widget.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.core.R;
import com.youzan.cashier.core.provider.table.TimeLimitedDiscount;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Explains a time-limited discount: its tag, its period and its purchase quota. */
public class TimeLimitedDiscountView extends LinearLayout {

    private final TextView tagView;
    private final TextView timeView;
    private final TextView quotaView;

    public TimeLimitedDiscountView(Context context) {
        this(context, null);
    }

    public TimeLimitedDiscountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tagView = addLine(context);
        timeView = addLine(context);
        quotaView = addLine(context);
    }

    private TextView addLine(Context context) {
        TextView view = new TextView(context);
        addView(view);
        return view;
    }

    public void setDiscount(TimeLimitedDiscount discount) {
        // A null discount clears all three lines, so a reused view shows no stale discount.
        if (discount == null) {
            tagView.setText("");
            timeView.setText("");
            quotaView.setText("");
            return;
        }
        tagView.setText(discount.getTag());
        // A new formatter is made on each call. Times are epoch milliseconds shown in the device's
        // default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // A missing start or end leaves that side of the period blank rather than failing.
        timeView.setText(getContext().getString(R.string.tld_period,
                discount.getStartAt() == null ? "" : format.format(new Date(discount.getStartAt())),
                discount.getEndAt() == null ? "" : format.format(new Date(discount.getEndAt()))));
        Integer quota = discount.getQuota();
        // A null, zero or negative quota shows tld_no_quota. Otherwise quota type 2 picks
        // tld_quota_total and any other or null type picks tld_quota_each, both formatted with the
        // quota; for example, quota 3 with type 2 formats tld_quota_total with 3.
        quotaView.setText(quota == null || quota <= 0 ? getContext().getString(R.string.tld_no_quota)
                : getContext().getString(discount.getQuotaType() != null && discount.getQuotaType() == 2
                ? R.string.tld_quota_total : R.string.tld_quota_each, quota));
    }
}
