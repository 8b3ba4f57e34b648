/*
 * Holds a start and end date chosen in a range date picker dialog. Tapping the row opens the
 * dialog seeded from the current value, with optional min and max dates limiting the choice.
 * onDateSet stores the range only when the start falls on a day before the end. The row text is
 * built from the stored dates using displayFormat.
 */
package com.brarato.form.model;

import android.app.Activity;
import android.content.Context;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.brarato.base.utils.DateConvertUtils;
import com.brarato.base.utils.ext.ToastExtKt;
import com.brarato.form.model.helpers.RangeDate;

import java.util.Calendar;
import java.util.Date;

/**
 * desc: 区间时间选择
 */
public class RangeDatePickerElement extends BasePickerElement<RangeDate>
        implements DatePickerDialog.OnDateSetListener {

    /**
     * Pattern passed to DateConvertUtils.dateToString for both ends of the range.
     */
    private String displayFormat = "yyyy/MM/dd";

    private Date minDate, maxDate;

    private RangeDatePickerElement(String tag) {
        super(tag, -1944784413);
        onClick(element -> {
            showDatePicker();
        });
    }

    public static RangeDatePickerElement newInstance(String tag) {
        return new RangeDatePickerElement(tag);
    }

    public RangeDatePickerElement setMinDate(Date date) {
        this.minDate = date;
        return this;
    }

    public RangeDatePickerElement setMaxDate(Date date) {
        this.maxDate = date;
        return this;
    }

    public RangeDatePickerElement setDisplayFormat(String format) {
        displayFormat = format;
        return this;
    }

    @Override
    public String getDisplayValue() {
        if (getValue() == null) {
            return super.getDisplayValue();
        }

        String start = DateConvertUtils.dateToString(getValue().getStartDate(), displayFormat);
        //时间都有可能为空!!!
        if (start == null) return "";

        String end = DateConvertUtils.dateToString(getValue().getEndDate(), displayFormat);
        // A range with only a start shows the start, a dash and a fixed placeholder for the end.
        if (end == null) {
            return start + "—" + "请选择";
        } else {
            return start + "—" + end;
        }
    }

    private void showDatePicker() {
        // A missing value, or a missing end of it, starts the dialog on the current date.
        Date start = null;
        Date end = null;
        if (getValue() != null) {
            start = getValue().getStartDate() != null ? getValue().getStartDate() : new Date();
            end = getValue().getEndDate() != null ? getValue().getEndDate() : new Date();
        } else {
            start = new Date();
            end = new Date();
        }
        Context context = getContext();
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        startCalendar.setTime(start);
        endCalendar.setTime(end);
        // Months go in as Calendar's zero-based values, and onDateSet passes the returned months
        // straight back to Calendar.set.
        DatePickerDialog datePickerDialog = DatePickerDialog
                .newInstance(
                        this,
                        startCalendar.get(Calendar.YEAR),
                        startCalendar.get(Calendar.MONTH),
                        startCalendar.get(Calendar.DAY_OF_MONTH),
                        endCalendar.get(Calendar.YEAR),
                        endCalendar.get(Calendar.MONTH),
                        endCalendar.get(Calendar.DAY_OF_MONTH)
                );
        datePickerDialog.setAutoHighlight(true);
        if (minDate != null) {
            Calendar minCalendar = Calendar.getInstance();
            minCalendar.setTime(minDate);
            datePickerDialog.setMinDate(minCalendar);
        }
        if (maxDate != null) {
            Calendar maxCalendar = Calendar.getInstance();
            maxCalendar.setTime(maxDate);
            datePickerDialog.setMaxDate(maxCalendar);
        }
        // The context must be an Activity; any other context throws ClassCastException here.
        datePickerDialog.show(((Activity) context).getFragmentManager(), "Datepickerdialog");
    }


    @Override
    public void onDateSet(DatePickerDialog view, int y1, int m1, int d1, int y2, int m2, int d2) {

        // clear the time of day so that the same date compares equal
        Calendar calendar1 = Calendar.getInstance();
        calendar1.clear();
        calendar1.set(y1, m1, d1);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.clear();
        calendar2.set(y2, m2, d2);

        // The start must be strictly before the end. The same day for both, or a start after the
        // end, shows an error toast and leaves the stored value unchanged.
        if (calendar1.after(calendar2) || calendar1.equals(calendar2)) {
            ToastExtKt.showError("结束时间要大于开始时间");
        } else {
            setValue(RangeDate.range(calendar1.getTime(), calendar2.getTime()));
        }
    }

}
