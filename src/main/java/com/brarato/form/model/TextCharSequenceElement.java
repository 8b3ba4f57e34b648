/*
 * Read-only row for styled text. The CharSequence goes to the view as is, so spans such as parsed
 * Html are kept.
 */
package com.brarato.form.model;

import com.brarato.form.R;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 显示带样式文字 (Html) 的行
 */
public class TextCharSequenceElement extends Element<CharSequence> {

    private TextCharSequenceElement(String tag) {
        super(tag);
        setLayoutId(R.layout.form_text_element);
    }

    public static TextCharSequenceElement createInstance(String tag) {
        return new TextCharSequenceElement(tag);
    }

    @Override
    public void convert(BaseViewHolder holder) {
        super.convert(holder);
        // A null value shows getNoValueDisplayText() instead.
        holder.setText(R.id.elementValue, getValue() == null ? getNoValueDisplayText() : getValue());
    }
}
