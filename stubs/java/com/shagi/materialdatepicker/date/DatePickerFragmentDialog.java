/*
 * Stand-in for MaterialDatePicker's dialog, which is not served for the support library: a
 * support DialogFragment around the platform's date picker dialog, with the range, texts and
 * colours set by the callers, handing the picked year, month (from 0) and day to the listener.
 */
package com.shagi.materialdatepicker.date;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerFragmentDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerFragmentDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener listener;
    private long minDate, maxDate;
    private int minYear = 1900, maxYear = 2100;
    private int cancelColor, okColor;
    private String cancelText = "Cancel", okText = "OK";

    public static DatePickerFragmentDialog newInstance(OnDateSetListener listener) {
        DatePickerFragmentDialog dialog = new DatePickerFragmentDialog();
        dialog.listener = listener;
        return dialog;
    }

    public void setMinDate(long minDate) {
        this.minDate = minDate;
    }

    public void setMaxDate(long maxDate) {
        this.maxDate = maxDate;
    }

    public void setYearRange(int minYear, int maxYear) {
        this.minYear = minYear;
        this.maxYear = maxYear;
    }

    public void setCancelColor(int color) {
        cancelColor = color;
    }

    public void setOkColor(int color) {
        okColor = color;
    }

    /**
     * The colour is ignored in this stub, unlike MaterialDatePicker, which uses the accent colour
     * to tint its dialog.
     */
    public void setAccentColor(int color) {
    }

    public void setCancelText(String text) {
        cancelText = text;
    }

    public void setOkText(String text) {
        okText = text;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar today = Calendar.getInstance();
        final DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                listener.onDateSet(DatePickerFragmentDialog.this, year, month, day);
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        Calendar first = Calendar.getInstance();
        first.set(minYear, Calendar.JANUARY, 1);
        Calendar last = Calendar.getInstance();
        last.set(maxYear, Calendar.DECEMBER, 31);
        dialog.getDatePicker().setMinDate(Math.max(minDate, first.getTimeInMillis()));
        dialog.getDatePicker().setMaxDate(maxDate > 0 ? Math.min(maxDate, last.getTimeInMillis()) : last.getTimeInMillis());
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, okText, dialog);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText, dialog);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface shown) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(okColor);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(cancelColor);
            }
        });
        return dialog;
    }
}
