/*
 * A date-only picker row. A tap opens a DatePickerDialog seeded from the value or today and
 * bounded by the optional min and max dates. The picked day is stored as a Date at the start of
 * that day and shown as yyyy-MM-dd.
 */
package com.brarato.form.model;

import android.app.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * 选日期
 */
public class DatePickerElement extends BasePickerElement<Date> {

    private Date minDate, maxDate;

    private DatePickerElement(String tag) {
        super(tag, -626754208);
        setDisplayValue(date -> new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date));
        // 交给服务器的是 yyyy-MM-dd 文本; 调用方可另设 valueToServer
        setValueToServer(element -> Collections.singletonMap(tag, getValue() == null ? null : getDisplayValue()));
        onClick(element -> showPicker());
    }

    public static DatePickerElement createInstance(String tag) {
        return new DatePickerElement(tag);
    }

    public DatePickerElement setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
        return this;
    }

    public DatePickerElement setMiniDate(Date minDate) {
        this.minDate = minDate;
        return this;
    }

    private void showPicker() {
        Calendar calendar = Calendar.getInstance();
        if (getValue() != null) calendar.setTime(getValue());
        DatePickerDialog dialog = new DatePickerDialog(getContext(), (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            // clear() zeroes every field, so the value carries no time of day and picking the same
            // day twice gives equal Dates.
            picked.clear();
            picked.set(year, month, day);
            setValue(picked.getTime());
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The limits are read each time the dialog opens, so setMaxDate or setMiniDate called
        // after the first opening still apply the next time.
        if (minDate != null) dialog.getDatePicker().setMinDate(minDate.getTime());
        if (maxDate != null) dialog.getDatePicker().setMaxDate(maxDate.getTime());
        dialog.show();
    }
}
