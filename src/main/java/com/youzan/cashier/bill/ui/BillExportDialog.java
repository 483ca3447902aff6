/*
 * Collects a time range and an email address for exporting bills. The begin and end rows keep the
 * chosen times as their hint text in "yyyy-MM-dd HH:mm" form. The hints therefore act as the
 * dialog's state and are parsed back whenever a picker or the export button needs them. Preset
 * chips set both hints relative to now, while the two pickers set one bound each after
 * DateUtil.checkDateRange accepts it. Export validates the email and both times, stores the email
 * for next time, passes the hints to the host activity if it implements OnExportConfirmListener,
 * and dismisses.
 */
package com.youzan.cashier.bill.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;

import com.youzan.cashier.base.component.DateTimePickerFragment;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.base.widget.item.ListItemEditTextView;
import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.widget.EasyDialog;
import com.youzan.cashier.core.widget.layout.FlowLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BillExportDialog extends EasyDialog implements View.OnClickListener {

    private Activity activity;
    private FlowLayout flowDatePicker;
    private ListItemTextView beginDate;
    private ListItemTextView endDate;
    private ListItemEditTextView emailEt;

    /**
     * The host activity implements this to receive the begin and end hint strings and the email
     * exactly as entered.
     */
    public interface OnExportConfirmListener {
        void onExportConfirm(String beginTime, String endTime, String email);
    }

    public BillExportDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // Views are built in the constructor, so the dialog is complete before show is called.
        initView();
    }

    private void initView() {
        View root = View.inflate(activity, R.layout.bill_fragment_export, null);
        flowDatePicker = (FlowLayout) root.findViewById(R.id.flow_date_picker);
        beginDate = (ListItemTextView) root.findViewById(R.id.export_begin_date);
        endDate = (ListItemTextView) root.findViewById(R.id.export_end_date);
        emailEt = (ListItemEditTextView) root.findViewById(R.id.export_email_et);
        beginDate.setOnClickListener(this);
        endDate.setOnClickListener(this);
        root.findViewById(R.id.export_btn).setOnClickListener(this);
        // Touching outside does not dismiss, so an in-progress range is not lost by a stray tap.
        setLayout(root).setGravity(1).setShowAnimation(0, 350, 400f, 0f)
                .setDismissAnimation(0, 350, 0f, 400f).setTouchOutsideDismiss(false).setMargins(24, 24);
        // Besides filling the email, this also builds the preset chips and sets the end hint to
        // the current time.
        loadSavedEmail();
    }

    /**
     * The end hint becomes the current time. The begin hint becomes that time minus 7 or minus 30
     * days, depending on which chip label was passed.
     */
    private void setDateHints(CharSequence text) {
        Date endDateValue = DateUtil.getCurrentDate();
        String endStr = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(endDateValue);
        endDate.setHint(endStr);

        Date beginDateValue = null;
        // The chip text is matched against the same string resources used to create the chips in
        // addDateOptions.
        if (text.equals(activity.getString(R.string.bill_export_date_7days))) {
            beginDateValue = DateUtil.addDays(endDateValue, -7);
        } else if (text.equals(activity.getString(R.string.bill_export_date_30days))) {
            beginDateValue = DateUtil.addDays(endDateValue, -30);
        }
        String startStr = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(beginDateValue);
        beginDate.setHint(startStr);
    }

    /**
     * The chip is inflated without a parent and then added to the flow layout. Clicking it
     * rewrites both hints and leaves it as the only checked chip.
     */
    private void addDateFlow(String text) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.bill_view_date_flow, null);
        final CheckedTextView checkedText = (CheckedTextView) itemView.findViewById(R.id.checked_txt);
        checkedText.setText(text);
        checkedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckedTextView textView = (CheckedTextView) v;
                setDateHints(textView.getText());
                // The checks are cleared before this chip is checked; the reverse order would
                // leave no chip checked.
                clearDateChecks();
                checkedText.setChecked(true);
            }
        });
        flowDatePicker.addView(itemView);
    }

    /**
     * The begin hint is not set here. Until a chip or the begin picker sets it, export stops with
     * the begin-time toast. With no saved email, the field gets an empty string.
     */
    private void loadSavedEmail() {
        addDateOptions();
        Date endDateValue = DateUtil.getCurrentDate();
        String endStr = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(endDateValue);
        endDate.setHint(endStr);
        // Reads the address saved by saveEmail after the last successful export.
        String email = BaseSharedPreferences.getInstance().get("last_export_email", String.class, "");
        emailEt.setText(email);
    }

    private void saveEmail(String email) {
        BaseSharedPreferences.getInstance().put("last_export_email", email);
    }

    private void addDateOptions() {
        // Clearing first means repeated calls do not duplicate the two chips.
        flowDatePicker.removeAllViews();
        addDateFlow(activity.getString(R.string.bill_export_date_7days));
        addDateFlow(activity.getString(R.string.bill_export_date_30days));
    }

    /**
     * Every child of the flow layout is expected to be a chip inflated by addDateFlow, containing
     * checked_txt.
     */
    private void clearDateChecks() {
        for (int i = 0; i < flowDatePicker.getChildCount(); i++) {
            View itemView = flowDatePicker.getChildAt(i);
            ((CheckedTextView) itemView.findViewById(R.id.checked_txt)).setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.export_begin_date) {
            // The picker opens at the current begin hint. The chosen time is checked together with
            // the current end hint before it replaces the begin hint.
            DateTimePickerFragment.newInstance(activity, new DateTimePickerFragment.CallBack() {
                @Override
                public void onDateTimeSelected(int year, int month, int day, int hour, int minute, String dateTime) {
                    Date startDate = null;
                    Date endDate = null;

                    try {
                        startDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(dateTime);
                    } catch (ParseException e) {
                        // A time that does not parse is only printed, and that Date stays null
                        // when passed to checkDateRange.
                        e.printStackTrace();
                    }

                    try {
                        endDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(BillExportDialog.this.endDate.getHint());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    if (DateUtil.checkDateRange(1, startDate, endDate)) {
                        BillExportDialog.this.beginDate.setHint(dateTime);
                    }

                    // Chip checks are cleared after any manual pick, even when the range check
                    // keeps the old hint.
                    clearDateChecks();
                }
            }, beginDate.getHint()).show();
        } else if (v.getId() == R.id.export_end_date) {
            // This mirrors the begin picker, using the current begin hint as the other bound and 2
            // as the first argument of checkDateRange.
            DateTimePickerFragment.newInstance(activity, new DateTimePickerFragment.CallBack() {
                @Override
                public void onDateTimeSelected(int year, int month, int day, int hour, int minute, String dateTime) {
                    Date startDate = null;
                    Date endDate = null;

                    try {
                        startDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(BillExportDialog.this.beginDate.getHint());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    try {
                        endDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(dateTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    if (DateUtil.checkDateRange(2, startDate, endDate)) {
                        BillExportDialog.this.endDate.setHint(dateTime);
                    }

                    clearDateChecks();
                }
            }, endDate.getHint()).show();
        } else if (v.getId() == R.id.export_btn) {
            // The checks run in order: empty email, email format, begin time, then end time. The
            // first failure shows a toast and returns, so the dialog stays open.
            if (StringUtil.isEmpty(emailEt.getText())) {
                ToastUtil.show(R.string.bill_export_email_hint);
                return;
            }

            if (!StringUtil.isEmail(emailEt.getText())) {
                ToastUtil.show(R.string.email_error_hint);
                return;
            }

            // A hint still equal to the placeholder text means no time was ever chosen for that
            // row.
            if (beginDate.getHint().equals(activity.getString(R.string.coupon_add_edit_time_hint))) {
                ToastUtil.show(com.youzan.cashier.core.R.string.begin_time_is_null_hint);
                return;
            }

            if (endDate.getHint().equals(activity.getString(R.string.coupon_add_edit_time_hint))) {
                ToastUtil.show(com.youzan.cashier.core.R.string.end_time_is_null_hint);
                return;
            }

            // The email is stored only after every check passes, so the next dialog is prefilled
            // with an address that was actually used.
            saveEmail(emailEt.getText());

            // If the host does not implement the listener, nothing is reported, but the dialog
            // still dismisses.
            if (activity instanceof OnExportConfirmListener) {
                ((OnExportConfirmListener) activity).onExportConfirm(
                        beginDate.getHint(),
                        endDate.getHint(),
                        emailEt.getText()
                );
            }
            dismissDialog();
        }
    }
}
