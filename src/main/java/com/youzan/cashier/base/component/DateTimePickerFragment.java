/*
 * Builds a date-and-time dialog from a start moment kept in the arguments as milliseconds, and
 * reports the confirmed pick through a CallBack held in a field. newInstance parses the given text
 * and stores the moment; show either adds the fragment to a FragmentActivity's manager, which then
 * calls onCreateDialog, or, for any other context, builds and shows a bare AlertDialog without
 * attaching the fragment. Both paths go through buildDialog, whose positive button reads the
 * pickers and calls the CallBack. The CallBack and context are lost when the system recreates the
 * fragment, so onCreate closes it.
 */
package com.youzan.cashier.base.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashierhd.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a day and a time. It opens on the time in the given text ("yyyy-MM-dd HH:mm", else now)
 * and hands the pick to the CallBack: year, month (1 to 12), day, hour, minute and the same
 * moment as "yyyy-MM-dd HH:mm".
 */
public class DateTimePickerFragment extends DialogFragment {

    /**
     * Used both to parse the start text and to format the result, so a string handed back to the
     * CallBack can be passed in again as the next start value.
     */
    public static final String PATTERN = "yyyy-MM-dd HH:mm";
    private static final String ARG_TIME = "base_picker_time";

    /**
     * Only read by show() to choose its path; it is kept outside the arguments, so it is null
     * after the system recreates the fragment.
     */
    private Context host;
    private CallBack callBack;

    public static DateTimePickerFragment newInstance(Context context, CallBack callBack, CharSequence current) {
        DateTimePickerFragment fragment = new DateTimePickerFragment();
        fragment.host = context;
        fragment.callBack = callBack;
        Bundle args = new Bundle();
        Date date = DateUtil.parseDate(current, PATTERN);
        // Falls back to the current time when the text does not parse to a date; keeping millis in
        // the Bundle lets the start moment survive recreation.
        args.putLong(ARG_TIME, date != null ? date.getTime() : System.currentTimeMillis());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance under a second name.
     */
    public static DateTimePickerFragment create(Context context, CallBack callBack, CharSequence current) {
        return newInstance(context, callBack, current);
    }

    /** Shows the picker over the context it was made with. */
    public void show() {
        // With a FragmentActivity the dialog lives in a fragment transaction; otherwise the
        // fragment is never added, and buildDialog still works because it needs only the arguments
        // set in newInstance and the CallBack field.
        if (host instanceof FragmentActivity) {
            show(((FragmentActivity) host).getSupportFragmentManager(), "DateTimePickerFragment");
        } else {
            buildDialog(host).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system restores this fragment without its callBack; it closes, to be opened anew.
        if (callBack == null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return buildDialog(getActivity());
    }

    private Dialog buildDialog(Context context) {
        final View view = View.inflate(context, R.layout.base_dialog_date_time_picker, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.base_date_picker);
        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.base_time_picker);
        Calendar calendar = Calendar.getInstance();
        // The default applies only if the key is missing; newInstance always sets it.
        calendar.setTimeInMillis(getArguments().getLong(ARG_TIME, System.currentTimeMillis()));
        // Calendar months run 0 to 11, which is what DatePicker expects, so no shift is needed
        // here.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setIs24HourView(true);
        // setHour and setMinute exist only from API level 23 on.
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        return new AlertDialog.Builder(context)
                .setTitle(R.string.base_date_time_title)
                .setView(view)
                .setNegativeButton(R.string.base_cancel, null)
                .setPositiveButton(R.string.base_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = Calendar.getInstance();
                        // Seconds are set to 0; the format stops at minutes, so milliseconds left
                        // over from getInstance never show.
                        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getHour(), timePicker.getMinute(), 0);
                        if (callBack != null) {
                            // DatePicker months are 0-based, so a January pick of 0 reaches the
                            // CallBack as 1, and the formatted text carries 01 for the same month.
                            callBack.onDateTimeSelected(datePicker.getYear(), datePicker.getMonth() + 1,
                                    datePicker.getDayOfMonth(), timePicker.getHour(), timePicker.getMinute(),
                                    DateUtil.format(picked.getTime(), PATTERN));
                        }
                    }
                })
                .create();
    }

    /** Override either name: onDateTimeSelected hands on to onDateTimeSet. */
    public interface CallBack {
        /**
         * This is the method the dialog calls; overriding it bypasses onDateTimeSet, and
         * overriding neither method makes the pick do nothing.
         */
        default void onDateTimeSelected(int year, int month, int day, int hour, int minute, String dateTime) {
            onDateTimeSet(year, month, day, hour, minute, dateTime);
        }

        default void onDateTimeSet(int year, int month, int day, int hour, int minute, String dateTime) {
        }
    }
}
