/*
 * A form element whose value is a date-time string. Clicking it opens a wheel picker, and the
 * chosen date is written back as text in one fixed pattern. Each instance keeps its own formatter,
 * which is used both for the initial value and for every later selection. Two optional listeners
 * can change the builder before it is built and see the view before it is shown.
 */
package com.brarato.ui.form;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;
import com.brarato.R;
import com.brarato.form.model.BasePickerElement;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class TimePickerElement extends BasePickerElement<String> {

  public static final String yyyyMMdd = "yyyy-MM-dd";
  public static final String yyyyMMddHHmm = "yyyy-MM-dd HH:mm";
  public static final String yyyyMMddHHmmss = "yyyy-MM-dd HH:mm:ss";

  /**
   * Built once from the pattern given at creation; the initial value and every picked date pass
   * through it, so they share one text format.
   */
  private SimpleDateFormat format;
  private TimePickerView pickerView;

  private OptionsListener optionsListener;
  private OnViewListener onViewListener;

  private TimePickerElement(String tag, String formatPattern) {
    super(tag, R.id.elementDisplay);
    format = new SimpleDateFormat(formatPattern);
    // The element starts with the current time, so a date-time pattern gives something like
    // "2024-05-01 09:30:00" and createFormatInstance with yyyyMMdd gives just the date part.
    setValue(format.format(new Date()));
    onClick(v -> showDatePickerDialog());
  }

  public static TimePickerElement createInstance(String tag) {
    return new TimePickerElement(tag, yyyyMMddHHmmss);
  }

  public static TimePickerElement createFormatInstance(String tag, String formatPattern) {
    return new TimePickerElement(tag, formatPattern);
  }

  private void showDatePickerDialog() {

    // The builder is rebuilt on every click: the callback stores the picked date formatted as
    // text, and setRangDate(null, now) limits the range to the current moment at most.
    TimePickerBuilder timePickerBuilder = new TimePickerBuilder(getContext(), (date, v) -> setValue(format.format(date)))
            .setContentTextSize(20)
            .setDividerType(WheelView.DividerType.WRAP)//设置分割线的类型
            .setLineSpacingMultiplier(2.0f)//设置两横线之间的间隔倍数
            // 设置“取消”和“确定”字体的颜色
            .setCancelColor(ContextCompat.getColor(getContext(), R.color.fontDark))
            .setSubmitColor(ContextCompat.getColor(getContext(), R.color.themeColor))
            // 设置分割线的颜色
            .setDividerColor(Color.parseColor("#c7c7c7"))
            .isCyclic(false)//设置是否循环滚动
            .isDialog(false)
            .setType(new boolean[]{true,true,true,true,true,false})
            .setRangDate(null, Calendar.getInstance())
            .setSubmitText("确定")
            .setCancelText("取消");
    // The options listener runs after the defaults are set, so anything it sets replaces them for
    // this picker.
    if (optionsListener != null) {
      optionsListener.setOptions(timePickerBuilder);
    }
    // Any picker from an earlier click is dismissed before a new one is built, so two are never
    // left open together.
    if (pickerView != null) {
      pickerView.dismiss();
    }
    pickerView = timePickerBuilder.build();
    // The view listener gets the built view before show is called.
    if (onViewListener != null) {
      onViewListener.setView(pickerView);
    }
    pickerView.show();
  }

  @Override
  public String getDisplayValue() {
    // The value is set in the constructor, but if it is later set to null, the parent's display
    // value is used instead.
    return getValue() != null ? getValue() : super.getDisplayValue();
  }

  /**
   * 自定义TimePickerBuilder选项
   *
   * @param optionsListener 选项设置
   * @return this
   */
  public TimePickerElement setTimePickerBuilderOptionsListener(OptionsListener optionsListener) {
    this.optionsListener = optionsListener;
    return this;
  }
  /**
   * 自定义TimePickerBuilder view
   *
   * @param onViewListener view
   * @return this
   */
  public TimePickerElement setTimePickerBuildListener(OnViewListener onViewListener) {
    this.onViewListener = onViewListener;
    return this;
  }

  public interface OptionsListener {
    void setOptions(TimePickerBuilder timePickerBuilder);
  }
  public interface OnViewListener {
    void setView(TimePickerView pickerView);
  }
}
