/*
 * Base for picker rows. It uses the picker layout and, after Element has bound the title and
 * click, writes getDisplayValue into the display text view.
 */
package com.brarato.form.model;

import com.brarato.form.R;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 点击后选值的行: 标题 + 显示值
 */
public abstract class BasePickerElement<T> extends Element<T> {

    public BasePickerElement(String tag, int viewType) {
        super(tag, viewType);
        setLayoutId(R.layout.form_picker_element);
    }

    @Override
    public void convert(BaseViewHolder holder) {
        super.convert(holder);
        holder.setText(R.id.elementDisplay, getDisplayValue());
    }
}
