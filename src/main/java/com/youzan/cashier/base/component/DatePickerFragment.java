package com.youzan.cashier.base.component;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/** Picks a day; the listener gets year, month (1 to 12) and day of month. */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private static final String ARG_DATE = "base_picker_date";

    private OnDateChosenListener listener;

    public static DatePickerFragment newInstance(OnDateChosenListener listener) {
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.listener = listener;
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /** The day the picker opens on; today when not set or null. */
    public void setDate(Date date) {
        if (date != null) {
            getArguments().putLong(ARG_DATE, date.getTime());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system restores this fragment without its listener; it closes, to be opened anew.
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        if (getArguments() != null && getArguments().containsKey(ARG_DATE)) {
            calendar.setTimeInMillis(getArguments().getLong(ARG_DATE));
        }
        return new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        if (listener != null) {
            listener.onDateChosen(year, month + 1, dayOfMonth);
        }
    }

    public interface OnDateChosenListener {
        void onDateChosen(int year, int month, int day);
    }
}
