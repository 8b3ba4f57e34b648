/*
 * Read-only text row that shows getDisplayValue(); subclasses reuse its layout through the
 * protected constructor.
 */
package com.brarato.form.model;

import com.brarato.form.R;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 只显示的文字行
 */
public class TextElement<T> extends Element<T> {

    protected TextElement(String tag) {
        super(tag);
        setLayoutId(R.layout.form_text_element);
    }

    public static TextElement<String> createInstance(String tag) {
        return new TextElement<>(tag);
    }

    public static Element<String> disable(String title, String value) {
        // Builds an untagged row with a fixed title and value and marks it disabled, all in one
        // chain.
        return createInstance(null).setTitle(title).setValue(value).disable(true);
    }

    @Override
    public void convert(BaseViewHolder holder) {
        super.convert(holder);
        holder.setText(R.id.elementValue, getDisplayValue());
    }
}
