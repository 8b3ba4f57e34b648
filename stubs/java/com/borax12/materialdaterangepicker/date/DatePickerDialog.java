// Stand-in for MaterialDateRangePicker: a dialog with a start and an end date picker that reports both.
package com.borax12.materialdaterangepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                       int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);
    }

    private OnDateSetListener listener;
    private final int[] dates = new int[6];
    private Calendar minDate, maxDate;
    private boolean autoHighlight;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int month, int day,
                                               int yearEnd, int monthEnd, int dayEnd) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        int[] d = {year, month, day, yearEnd, monthEnd, dayEnd};
        System.arraycopy(d, 0, dialog.dates, 0, 6);
        return dialog;
    }

    /** The end date follows the start date while the start is moved past it. */
    public void setAutoHighlight(boolean autoHighlight) {
        this.autoHighlight = autoHighlight;
    }

    public void setMinDate(Calendar calendar) {
        minDate = calendar;
    }

    public void setMaxDate(Calendar calendar) {
        maxDate = calendar;
    }

    private DatePicker picker(LinearLayout box, String label, int offset) {
        TextView title = new TextView(getActivity());
        title.setText(label);
        title.setPadding(40, 20, 40, 0);
        box.addView(title);
        DatePicker picker = new DatePicker(getActivity());
        picker.setCalendarViewShown(false);
        if (minDate != null) picker.setMinDate(minDate.getTimeInMillis());
        if (maxDate != null) picker.setMaxDate(maxDate.getTimeInMillis());
        picker.updateDate(dates[offset], dates[offset + 1], dates[offset + 2]);
        box.addView(picker);
        return picker;
    }

    /**
     * This stub builds its own alert dialog from two platform DatePicker spinners stacked in a
     * scroll view, whereas the library shows its own calendar views for the start and the end date
     * on separate tabs.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout box = new LinearLayout(getActivity());
        box.setOrientation(LinearLayout.VERTICAL);
        DatePicker start = picker(box, "开始", 0);
        DatePicker end = picker(box, "结束", 3);
        start.setOnDateChangedListener((v, y, m, d) -> {
            Calendar s = Calendar.getInstance(), e = Calendar.getInstance();
            s.set(y, m, d);
            e.set(end.getYear(), end.getMonth(), end.getDayOfMonth());
            if (autoHighlight && s.after(e)) end.updateDate(y, m, d);
        });
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(box);
        return new AlertDialog.Builder(getActivity())
                .setView(scroll)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    if (listener != null) {
                        listener.onDateSet(this, start.getYear(), start.getMonth(), start.getDayOfMonth(),
                                end.getYear(), end.getMonth(), end.getDayOfMonth());
                    }
                })
                .create();
    }
}
