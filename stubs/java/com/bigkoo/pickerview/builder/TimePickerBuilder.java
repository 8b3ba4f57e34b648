// Stand-in for Android-PickerView's time picker builder: collects the options a TimePickerView is built with.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerBuilder {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public final Context context;
    public final OnTimeSelectListener listener;
    public int textSize = 18, cancelColor = Color.GRAY, submitColor = Color.BLUE, dividerColor = Color.LTGRAY;
    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    public float lineSpacing = 1.6f;
    public boolean cyclic, dialog;
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar start, end;
    public String submitText = "OK", cancelText = "Cancel", titleText = "";

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setContentTextSize(int sp) {
        textSize = sp;
        return this;
    }

    public TimePickerBuilder setDividerType(WheelView.DividerType type) {
        dividerType = type;
        return this;
    }

    public TimePickerBuilder setLineSpacingMultiplier(float multiplier) {
        lineSpacing = multiplier;
        return this;
    }

    public TimePickerBuilder setCancelColor(int color) {
        cancelColor = color;
        return this;
    }

    public TimePickerBuilder setSubmitColor(int color) {
        submitColor = color;
        return this;
    }

    public TimePickerBuilder setDividerColor(int color) {
        dividerColor = color;
        return this;
    }

    public TimePickerBuilder isCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public TimePickerBuilder isDialog(boolean dialog) {
        this.dialog = dialog;
        return this;
    }

    /** Wheels shown: year, month, day, hour, minute, second. */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    /** Null ends leave that side open. */
    public TimePickerBuilder setRangDate(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
        return this;
    }

    public TimePickerBuilder setSubmitText(String text) {
        submitText = text;
        return this;
    }

    public TimePickerBuilder setCancelText(String text) {
        cancelText = text;
        return this;
    }

    public TimePickerBuilder setTitleText(String text) {
        titleText = text;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
