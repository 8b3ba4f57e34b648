// Stand-in for Android-PickerView's time picker: one wheel per date field, cancel and submit in a top bar.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] UNITS = {"年", "月", "日", "时", "分", "秒"};

    private final TimePickerBuilder b;
    private final Dialog dialog;
    private final WheelPicker[] wheels = new WheelPicker[6];
    private final Calendar date = Calendar.getInstance();
    private final int firstYear;

    public TimePickerView(TimePickerBuilder builder) {
        b = builder;
        firstYear = b.start != null ? b.start.get(Calendar.YEAR) : 1900;
        int lastYear = b.end != null ? b.end.get(Calendar.YEAR) : 2100;
        clamp(date);
        LinearLayout box = new LinearLayout(b.context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(b.context);
        bar.addView(button(b.cancelText, b.cancelColor, false));
        TextView title = button(b.titleText, Color.BLACK, false);
        title.setOnClickListener(null);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(button(b.submitText, b.submitColor, true));
        box.addView(bar);
        LinearLayout row = new LinearLayout(b.context);
        for (int i = 0; i < 6; i++) {
            WheelPicker wheel = new WheelPicker(b.context);
            wheel.setTextSize(b.textSize * b.context.getResources().getDisplayMetrics().scaledDensity);
            wheel.setLineSpacingMultiplier(b.lineSpacing);
            wheel.setDividerColor(b.dividerColor);
            wheel.setDividerWrap(b.dividerType == WheelView.DividerType.WRAP);
            wheel.setCyclic(b.cyclic);
            int first = i == 0 ? firstYear : i == 1 || i == 2 ? 1 : 0;
            int last = i == 0 ? lastYear : i == 1 ? 12 : i == 2 ? 31 : i == 3 ? 23 : 59;
            wheel.setData(labels(first, last, UNITS[i]));
            wheel.setSelectedItemPosition(value(i) - first);
            int field = i;
            wheel.setOnItemSelectedListener((p, d, pos) -> onWheel(field, pos));
            wheels[i] = wheel;
            if (i < b.type.length && b.type[i]) {
                row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        onWheel(0, wheels[0].getCurrentItemPosition());
        box.addView(row);
        dialog = new Dialog(b.context);
        dialog.setContentView(box);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(b.dialog ? Gravity.CENTER : Gravity.BOTTOM);
    }

    private TextView button(String text, int color, boolean submit) {
        TextView tv = new TextView(b.context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(16);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(40, 30, 40, 30);
        tv.setOnClickListener(v -> {
            if (submit) {
                // In Android-PickerView the wheels stop at the start and end dates. Here, only the
                // year wheel is bounded, so a month or day outside the range can be picked and is
                // only pulled back into range on submit.
                clamp(date);
                b.listener.onTimeSelect(date.getTime(), v);
            }
            dismiss();
        });
        return tv;
    }

    private int value(int i) {
        return date.get(FIELDS[i]) + (i == 1 ? 1 : 0);
    }

    private static List<String> labels(int first, int last, String unit) {
        List<String> list = new ArrayList<>();
        for (int v = first; v <= last; v++) list.add((v < 10 ? "0" + v : "" + v) + unit);
        return list;
    }

    /** A wheel moved: the date follows it, and the day wheel gets the days of the chosen month. */
    private void onWheel(int i, int pos) {
        if (i < 2) {
            int day = wheels[2].getCurrentItemPosition() + 1;
            date.set(Calendar.DAY_OF_MONTH, 1);
            if (i == 0) date.set(Calendar.YEAR, firstYear + pos);
            else date.set(Calendar.MONTH, pos);
            int max = date.getActualMaximum(Calendar.DAY_OF_MONTH);
            date.set(Calendar.DAY_OF_MONTH, Math.min(day, max));
            wheels[2].setData(labels(1, max, UNITS[2]));
            wheels[2].setSelectedItemPosition(Math.min(day, max) - 1);
        } else {
            date.set(FIELDS[i], i == 2 ? pos + 1 : pos);
        }
    }

    private void clamp(Calendar c) {
        if (b.start != null && c.before(b.start)) c.setTime(b.start.getTime());
        if (b.end != null && c.after(b.end)) c.setTime(b.end.getTime());
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
