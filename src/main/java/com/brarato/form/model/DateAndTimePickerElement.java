/*
 * Picks a Date through a date dialog followed by a time dialog, both seeded from the current value
 * or from now, and shows it as yyyy-MM-dd HH:mm.
 */
package com.brarato.form.model;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 选日期, 再选时间
 */
public class DateAndTimePickerElement extends BasePickerElement<Date> {

    private DateAndTimePickerElement(String tag) {
        super(tag, 1866569880);
        setDisplayValue(date -> new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date));
        onClick(element -> showPicker());
    }

    public static DateAndTimePickerElement newInstance(String tag) {
        return new DateAndTimePickerElement(tag);
    }

    private void showPicker() {
        // One Calendar is shared by both dialogs, so the time dialog starts from the current
        // value's hour and minute, or from now's.
        Calendar calendar = Calendar.getInstance();
        if (getValue() != null) calendar.setTime(getValue());
        new DatePickerDialog(getContext(), (view, year, month, day) -> {
            calendar.set(year, month, day);
            new TimePickerDialog(getContext(), (timeView, hour, minute) -> {
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
                // setValue fires listeners and rebinds the row. It runs only after a time is
                // chosen, so picking a date alone leaves the value unchanged.
                setValue(calendar.getTime());
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
