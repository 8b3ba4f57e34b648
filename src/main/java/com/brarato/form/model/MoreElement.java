/*
 * Picker-style row that shows a converted value, or a hint when that is empty. Tapping runs the
 * listener given to action(), which registers it as the row's click handler.
 */
package com.brarato.form.model;

import com.brarato.form.model.helpers.Convert;

/**
 * 点击进入下一页编辑的行
 */
public class MoreElement<T> extends BasePickerElement<T> {

    private String hint;

    public MoreElement(String tag) {
        super(tag, -1223841337);
    }

    public MoreElement<T> action(OnClickListener<T> action) {
        onClick(action);
        return this;
    }

    public MoreElement<T> setHint(String hint) {
        this.hint = hint;
        return this;
    }

    @Override
    public MoreElement<T> setDisplayValue(Convert<T, String> displayValue) {
        super.setDisplayValue(displayValue);
        return this;
    }

    @Override
    public String getDisplayValue() {
        String display = super.getDisplayValue();
        // Falls back in two steps: a null or empty display string shows the hint, and a null hint
        // shows "".
        return display == null || display.isEmpty() ? (hint == null ? "" : hint) : display;
    }
}
